package com.zennenor.empoweredtls.model;

import java.util.List;

/**
 * One question of a quiz, its options and the option that is the right answer.
 */
public class ModelQuizMaster {

    private String question;

    private List<String> options;

    private String answer;

    public String getQuestion() {
        return question;
    }

    public List<String> getOptions() {
        return options;
    }

    public String getAnswer() {
        return answer;
    }
}
