/*
 * Carries one challenge question whose values are set once, through the twenty-six-argument
 * constructor, and then only read back through getters, since there are no setters. Each part of
 * the question keeps its text and the file name of its image in separate fields, so each part has
 * a text getter and an image getter.
 */
package com.cyronia.engineering.banking.ssc.getset;

/**
 * One challenge question: the texts of the question, its options, answer, hint and solution, and
 * the image file of each. The callers end the argument list with "no" and five empty strings,
 * which no screen reads back.
 */
public class Question_getset_new {

    private int id;
    private String testid, sub_test_name, hint, question, optiona, optionb, optionc, optiond, optione, answer,
            solution, hint_img, question_img, optiona_img, optionb_img, optionc_img, optiond_img, optione_img,
            solution_img;

    /**
     * Every argument after id is a String taken by position, so swapping two of them, say optionb
     * and optionc, still compiles and files each text under the other option. The image arguments
     * follow the texts in the same order, from hint_img through question_img and optiona_img to
     * solution_img.
     */
    public Question_getset_new(int id, String testid, String sub_test_name, String hint, String question,
                               String optiona, String optionb, String optionc, String optiond, String optione,
                               String answer, String solution, String hint_img, String question_img,
                               String optiona_img, String optionb_img, String optionc_img, String optiond_img,
                               String optione_img, String solution_img, String status, String s1, String s2,
                               String s3, String s4, String s5) {
        this.id = id;
        this.testid = testid;
        this.sub_test_name = sub_test_name;
        this.hint = hint;
        this.question = question;
        this.optiona = optiona;
        this.optionb = optionb;
        this.optionc = optionc;
        this.optiond = optiond;
        this.optione = optione;
        this.answer = answer;
        this.solution = solution;
        this.hint_img = hint_img;
        this.question_img = question_img;
        this.optiona_img = optiona_img;
        this.optionb_img = optionb_img;
        this.optionc_img = optionc_img;
        this.optiond_img = optiond_img;
        this.optione_img = optione_img;
        this.solution_img = solution_img;
    }

    public String getHint() {
        return hint;
    }

    public String getQuestion() {
        return question;
    }

    public String getOptiona() {
        return optiona;
    }

    public String getOptionb() {
        return optionb;
    }

    public String getOptionc() {
        return optionc;
    }

    public String getOptiond() {
        return optiond;
    }

    public String getOptione() {
        return optione;
    }

    /**
     * The answer is returned exactly as it was passed in; comparing it with a chosen option is
     * left to the caller.
     */
    public String getAnswer() {
        return answer;
    }

    public String getSolution() {
        return solution;
    }

    public String getQuestion_img() {
        return question_img;
    }

    public String getOptiona_img() {
        return optiona_img;
    }

    public String getOptionb_img() {
        return optionb_img;
    }

    public String getOptionc_img() {
        return optionc_img;
    }

    public String getOptiond_img() {
        return optiond_img;
    }

    public String getOptione_img() {
        return optione_img;
    }

    public String getSolution_img() {
        return solution_img;
    }
}
