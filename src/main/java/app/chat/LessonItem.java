/*
 * Lesson record in which index is sent to the details screen and number is shown and sent to chat;
 * the constructor takes index before number.
 */
package app.chat;

public class LessonItem {
    public int number;
    public String title;
    public String type;
    public String date;
    public int index;
    public String getTitle() {
        return title;
    }

    public LessonItem(int index, int no, String title, String type, String date) {
        this.number = no;
        this.title = title;
        this.type = type;
        this.date = date;
        this.index = index;
    }
}
