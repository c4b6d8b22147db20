// Stand-in for the Gensee live SDK (com.gensee.*, served by no registry): a played media item (type only).
package com.gensee.routine;

public class LiveodItem {
}
