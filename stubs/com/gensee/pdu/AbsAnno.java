// Stand-in for the Gensee live SDK (com.gensee.*, served by no registry): an annotation on a page (type only).
package com.gensee.pdu;

public class AbsAnno {
}
