// Stand-in for the Gensee live SDK (com.gensee.*, served by no registry): a user in a room.
package com.gensee.routine;

public class UserInfo {
    private String name;
    private long id;
    private int clientType, role;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
