// Stand-in for the Gensee live SDK (com.gensee.*, served by no registry): a live's details (type only).
package com.gensee.entity;

public class LiveInfo {
}
