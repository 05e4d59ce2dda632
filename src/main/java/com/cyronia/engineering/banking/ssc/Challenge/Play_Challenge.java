package com.cyronia.engineering.banking.ssc.Challenge;

/**
 * The user's number of right answers in the challenge last played or opened while waiting:
 * Challenge_frag_adapter sets it from a row, Challenge from the submitted answers, and
 * Waiting_for_Opponent shows it.
 */
public class Play_Challenge {

    public static int user_count;
}
