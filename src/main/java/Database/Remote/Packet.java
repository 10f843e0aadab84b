package Database.Remote;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;

/**
 * A request sent on a ClientConnection, and its reply once it is there.
 */
public class Packet {

    ByteArrayOutputStream Request;
    /**
     * The reply, once Wait returns.
     */
    public InputStream Response;
    private IOException Error;
    private CountDownLatch Done = new CountDownLatch(1);

    /**
     * Creates an instance of the Packet class.
     *
     * @param request the bytes of the request.
     */
    public Packet(ByteArrayOutputStream request) {
        this.Request = request;
    }

    /**
     * Blocks until the reply is there.
     *
     * @throws IOException when the connection was lost before the reply came.
     * @throws InterruptedException
     */
    public void Wait() throws IOException, InterruptedException {
        Done.await();
        if (Error != null)
            throw new IOException("Connection lost", Error);
    }

    void complete(byte[] response) {
        Response = new ByteArrayInputStream(response);
        Done.countDown();
    }

    void fail(IOException error) {
        Error = error;
        Done.countDown();
    }
}
