// Stand-in for the Gensee live SDK (com.gensee.*, served by no registry): a document page (type only).
package com.gensee.pdu;

public class PduPage {
}
