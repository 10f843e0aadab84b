/*
 * Stand-in for the database server, which cannot be had here. It reads the library's framed
 * messages with the library's own classes, applies each operation to an in-memory table named by
 * the locator's path, and sends back the same message with the results filled in. Tables live for
 * the life of the process; commit is accepted and changes nothing.
 *
 * Start: java -cp target/classes stubs/Server/StandInServer.java [port]
 */
package Server;

import Data.CompareOptions.CompareOptions;
import Data.CompareOptions.SortOrder;
import Data.Descriptor.KeyDescriptor;
import Data.IData;

import Database.Operations.AbstractOperation;
import Database.Operations.AbstractOperationCollection;
import Database.Operations.IteratorOperations.BackwardOperation;
import Database.Operations.IteratorOperations.ForwardOperation;
import Database.Operations.OverallOperations.ClearOperation;
import Database.Operations.OverallOperations.CountOperation;
import Database.Operations.PointOperations.DeleteOperation;
import Database.Operations.PointOperations.InsertOrIgnoreOperation;
import Database.Operations.PointOperations.ReplaceOperation;
import Database.Operations.PointOperations.TryGetOperation;
import Database.Operations.RangeOperations.DeleteRangeOperation;
import Database.Operations.RangeOperations.FindAfterOperation;
import Database.Operations.RangeOperations.FindBeforeOperation;
import Database.Remote.Message;
import Database.Settings;

import General.BinaryReader;
import General.BinaryWriter;
import General.KeyValuePair;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class StandInServer {

    private ServerSocket ServerSocket;
    private List<Socket> Connections = new ArrayList<Socket>();
    private Map<String, TreeMap<IData, IData>> Tables = new HashMap<String, TreeMap<IData, IData>>();

    public StandInServer(int port) throws IOException {
        ServerSocket = new ServerSocket(port);
    }

    public int getPort() {
        return ServerSocket.getLocalPort();
    }

    /** Accepts connections in a background thread. */
    public void start() {
        daemon(this::accept);
    }

    /** Stops listening and drops every connection. */
    public synchronized void stop() throws IOException {
        ServerSocket.close();
        for (Socket socket : Connections)
            socket.close();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : Settings.DEFAULT_PORT);
        System.out.println("stand-in server listening on port " + server.getPort());
        server.accept();
    }

    private static void daemon(Runnable body) {
        Thread thread = new Thread(body);
        thread.setDaemon(true);
        thread.start();
    }

    private void accept() {
        try {
            while (true) {
                Socket socket = ServerSocket.accept();
                synchronized (this) {
                    Connections.add(socket);
                }
                daemon(() -> serve(socket));
            }
        } catch (IOException ex) {
            // the server socket was closed
        }
    }

    private void serve(Socket socket) {
        try (socket) {
            BinaryReader reader = new BinaryReader(new BufferedInputStream(socket.getInputStream()));
            BinaryWriter writer = new BinaryWriter(new BufferedOutputStream(socket.getOutputStream()));
            while (true) {
                byte[] request = new byte[reader.readInt()];
                reader.readFully(request);
                Message message = Message.deserialize(new BinaryReader(new ByteArrayInputStream(request)));
                apply(message.getOperations());
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                message.serialize(new BinaryWriter(reply));
                writer.writeInt(reply.size());
                reply.writeTo(writer.Stream);
                writer.Stream.flush();
            }
        } catch (IOException ex) {
            // the client went away
        }
    }

    private synchronized void apply(AbstractOperationCollection operations) {
        KeyDescriptor descriptor = (KeyDescriptor) operations.getLocator().getKeyDescriptor();
        TreeMap<IData, IData> table = Tables.computeIfAbsent(String.join("/", operations.getLocator().getPath()),
                path -> new TreeMap<IData, IData>(keyOrder(descriptor)));
        for (AbstractOperation operation : operations) {
            if (operation instanceof InsertOrIgnoreOperation o)
                table.putIfAbsent(o.Key, o.Record);
            else if (operation instanceof ReplaceOperation o)
                table.put(o.Key, o.Record);
            else if (operation instanceof DeleteOperation o)
                table.remove(o.Key);
            else if (operation instanceof TryGetOperation o)
                o.Record = table.get(o.Key);
            else if (operation instanceof DeleteRangeOperation o)
                range(table, o.From, o.To).clear();
            else if (operation instanceof ClearOperation)
                table.clear();
            else if (operation instanceof FindAfterOperation o)
                o.Row = row(table.higherEntry(o.Key));
            else if (operation instanceof FindBeforeOperation o)
                o.Row = row(table.lowerEntry(o.Key));
            else if (operation instanceof CountOperation o)
                o.Count = table.size();
            else if (operation instanceof ForwardOperation o)
                o.List = page(range(table, o.From, o.To), o.PageCount);
            else if (operation instanceof BackwardOperation o)
                o.List = page(range(table, o.To, o.From).descendingMap(), o.PageCount);
            // StorageEngineCommitOperation: the tables are already applied
        }
    }

    /** Slot by slot, each by value, after the key's CompareOptions. */
    @SuppressWarnings("unchecked")
    private static Comparator<IData> keyOrder(KeyDescriptor descriptor) {
        return (a, b) -> {
            Object[] x = a.getSlots(), y = b.getSlots();
            for (int i = 0; i < x.length; i++) {
                CompareOptions options = descriptor.AreDefaultCompareOptions ? null : descriptor.getOptionsAt(i);
                int c = options != null && options.getIgnoreCase() && x[i] instanceof String s
                        ? s.compareToIgnoreCase((String) y[i]) : ((Comparable<Object>) x[i]).compareTo(y[i]);
                if (c != 0)
                    return options != null && options.getSortOrder() == SortOrder.Descending ? -c : c;
            }
            return 0;
        };
    }

    /** The keys from lower to upper, both included; a null bound is open. */
    private static NavigableMap<IData, IData> range(TreeMap<IData, IData> table, IData lower, IData upper) {
        if (lower != null && upper != null && table.comparator().compare(lower, upper) > 0)
            return new TreeMap<IData, IData>();
        NavigableMap<IData, IData> range = table;
        if (lower != null)
            range = range.tailMap(lower, true);
        if (upper != null)
            range = range.headMap(upper, true);
        return range;
    }

    private static ArrayList<KeyValuePair<IData, IData>> page(NavigableMap<IData, IData> range, int pageCount) {
        ArrayList<KeyValuePair<IData, IData>> page = new ArrayList<KeyValuePair<IData, IData>>();
        for (Map.Entry<IData, IData> entry : range.entrySet()) {
            if (page.size() == pageCount)
                break;
            page.add(row(entry));
        }
        return page;
    }

    private static KeyValuePair<IData, IData> row(Map.Entry<IData, IData> entry) {
        return entry == null ? null : new KeyValuePair<IData, IData>(entry.getKey(), entry.getValue());
    }
}
