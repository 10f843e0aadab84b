package Database.Remote;

import General.BinaryReader;
import General.BinaryWriter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * TCP connection to the database server. Each request and each reply is framed by its length;
 * replies come in the order of the requests.
 */
public class ClientConnection {

    private InetSocketAddress Address;
    private Socket Socket;
    private BinaryWriter Writer;
    /**
     * The packets sent and still waiting for their reply, in the order they were sent.
     */
    private Queue<Packet> Pending = new ArrayDeque<Packet>();
    private IOException Error;

    /**
     * Creates an instance of the ClientConnection class.
     *
     * @param host machine name or ip address
     * @param port the port on the remote machine
     */
    public ClientConnection(String host, int port) {
        this.Address = new InetSocketAddress(host, port);
    }

    /**
     * Creates an instance of the ClientConnection class.
     *
     * @param ip the ip address of remote machine
     * @param port the port on the remote machine
     */
    public ClientConnection(InetAddress ip, int port) {
        this.Address = new InetSocketAddress(ip, port);
    }

    /**
     * Connects, and starts the thread that reads the replies.
     *
     * @throws IOException when the connection cannot be made.
     */
    public void start() throws IOException {
        Socket = new Socket();
        Socket.connect(Address);
        Writer = new BinaryWriter(new BufferedOutputStream(Socket.getOutputStream()));
        BinaryReader reader = new BinaryReader(new BufferedInputStream(Socket.getInputStream()));
        Thread thread = new Thread(() -> readReplies(reader), "ClientConnection reader");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Closes the connection; packets still waiting throw from Wait.
     *
     * @throws IOException
     */
    public void stop() throws IOException {
        Socket.close();
    }

    /**
     * Sends the packet's bytes framed by their length.
     *
     * @param packet the packet to send.
     * @throws IOException when the connection is lost.
     */
    public synchronized void execute(Packet packet) throws IOException {
        if (Error != null)
            throw new IOException("Connection lost", Error);
        Pending.add(packet);
        Writer.writeInt(packet.Request.size());
        packet.Request.writeTo(Writer.Stream);
        Writer.Stream.flush();
    }

    private void readReplies(BinaryReader reader) {
        try {
            while (true) {
                byte[] reply = new byte[reader.readInt()];
                reader.readFully(reply);
                Packet packet;
                synchronized (this) {
                    packet = Pending.remove();
                }
                packet.complete(reply);
            }
        } catch (IOException ex) {
            synchronized (this) {
                Error = ex;
                for (Packet packet : Pending)
                    packet.fail(ex);
                Pending.clear();
            }
        }
    }
}
