/*
 * Holds one chat message as public string fields, timestamp and lesson number included.
 */
package app.chat;

public class ChatMessage {
    public String timestamp;
    public String text;
    public String sender;
    public String senderId;
    public String lessonNumber;

    public String getSenderId() {
        return senderId;
    }


}
