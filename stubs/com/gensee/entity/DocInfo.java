// Stand-in for the Gensee live SDK (com.gensee.*, served by no registry): a document shown in a recorded class (type only).
package com.gensee.entity;

public class DocInfo {
}
