// Stand-in for the Gensee live SDK (com.gensee.*, served by no registry): a server's ping result (type only).
package com.gensee.entity;

public class PingEntity {
}
