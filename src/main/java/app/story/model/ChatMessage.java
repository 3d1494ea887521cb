/*
 * Holds one chat message filled through setters rather than JSON annotations, with sender,
 * receiver, title, content, type, status and a Date; two messages count as equal when their key
 * strings match.
 */
package app.story.model;

import java.util.Date;

@SuppressWarnings("ALL")
public class ChatMessage extends BaseModel
{
    /**
     * Sole basis of equals, so it must be non-null on the message whose equals is called, or that
     * call throws NullPointerException; a null key on the other message just yields false.
     */
    public String key;
    public String sender;
    public String receiver;
    public String title;
    public String content;
    public String type;
    public String status;
    public Date date;

    public ChatMessage() { }

    public Date getDate() { return date; }

    public void setStatus(String status) { this.status = status; }

    public void setDate(Date date) { this.date = date; }

    public String getType() { return type; }

    public void setKey(String key) { this.key = key; }

    public String getSender() { return sender; }

    public void setType(String type) { this.type = type; }

    public String getTitle()  { return title;  }

    public void setSender(String sender) { this.sender = sender; }

    public String getContent() {        return content;    }

    public void setReceiver(String receiver)    { this.receiver = receiver;   }

    public void setTitle(String title) { this.title = title; }

    public void setContent(String content)   { this.content = content;   }

    @Override
    public boolean equals(Object obj)
    {
        boolean same = false;
        // Exact class check, so a subclass instance never equals a ChatMessage even with the same
        // key.
        if (obj != null && obj.getClass() == ChatMessage.class)
        {
            ChatMessage msg = (ChatMessage) obj;
            if (this.key.equals(msg.key)) { same = true; }
        }
        return same;
    }
}
