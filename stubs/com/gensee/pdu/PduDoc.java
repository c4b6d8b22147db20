// Stand-in for the Gensee live SDK (com.gensee.*, served by no registry): a document opened in a room.
package com.gensee.pdu;

public class PduDoc {
    public final int id;
    public final String name;

    public PduDoc(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
