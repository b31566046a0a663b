package com.jalsanor.bean;

import java.util.List;

/**
 * A page of the message screen's lists: patient_message answers its notifications as "messages",
 * patient_opinion the doctors' orders as "opinion".
 */
public class MessageListResult {

    private List<Message> messages;
    private List<MedicalOrder> opinion;

    public List<Message> getMessages() {
        return messages;
    }

    public List<MedicalOrder> getOpinion() {
        return opinion;
    }
}
