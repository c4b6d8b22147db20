// Stand-in for the Gensee live SDK (com.gensee.*, served by no registry): a room's publish state (type only).
package com.gensee.routine;

public class State {
}
