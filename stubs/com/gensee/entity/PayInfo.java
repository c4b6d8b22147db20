// Stand-in for the Gensee live SDK (com.gensee.*, served by no registry): a payment request (type only).
package com.gensee.entity;

public class PayInfo {
}
