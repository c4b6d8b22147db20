// Stand-in for the Gensee live SDK (com.gensee.*, served by no registry): a reward result (type only).
package com.gensee.entity;

public class RewardResult {
}
