package com.norvator.games.allmighty.control;

import com.norvator.games.allmighty.messages.BaseMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * Reads the messages that the other side sends. Only the classes of the messages' package, and the
 * byte arrays that they hold, are resolved. Any other class is never loaded: it reads as not found,
 * and the readers skip it as they skip an unknown class.
 */
public class MessageInputStream extends ObjectInputStream {

    private static final String MESSAGES_PACKAGE = BaseMessage.class.getName().substring(0, BaseMessage.class.getName().lastIndexOf('.') + 1);

    public MessageInputStream(InputStream in) throws IOException {
        super(in);
    }

    @Override
    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        if (!desc.getName().startsWith(MESSAGES_PACKAGE) && !desc.getName().equals(byte[].class.getName()))
            throw new ClassNotFoundException(desc.getName());

        return super.resolveClass(desc);
    }
}
