// Stand-in for the Gensee live SDK (com.gensee.*, served by no registry): the kinds of Gensee site.
package com.gensee.common;

public enum ServiceType {
    WEBCAST, TRAINING
}
