/*
 * Server stand-in for the subscriber manager and the configuration manager: a small server of
 * this project's own that answers their requests on 127.0.0.1, with its state in memory for as
 * long as it runs. It is not the real server.
 *
 * Start from the project root: java stubs/StubServer.java [port] [phones file]
 * (port 11786 and stubs/phones.csv unless given).
 *
 * A request is a 10-byte header, byte 4 the message type and byte 9 the request id, followed by
 * a NUL-terminated command (types 0 and 200) or by a 2-byte size, low byte first, and that many
 * bytes of subscriber record (types 202 and 203). Each reply goes out in one write, in the layout
 * of the client code that reads it.
 */

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class StubServer {

    static final Map<String, byte[]> records = new LinkedHashMap<>();
    static final Map<String, String> comments = new LinkedHashMap<>();
    static final Map<String, String> params = new LinkedHashMap<>();
    /**
     * The stand-in has no calls, so every roaming number's usage is free.
     */
    static final Set<String> roamingNumbers = new LinkedHashSet<>();
    static Path phonesFile;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 11786;
        phonesFile = Path.of(args.length > 1 ? args[1] : "stubs/phones.csv");
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("Stub server listening on 127.0.0.1:" + port);
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> serve(socket)).start();
        }
    }

    static void serve(Socket socket) {
        try (socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            byte[] header = new byte[10];
            while (true) {
                in.readFully(header);
                int type = header[4] & 0xff;
                byte id = header[9];
                byte[] reply;
                if (type == 202 || type == 203) {
                    int size = in.readUnsignedByte() | (in.readUnsignedByte() << 8);
                    byte[] record = new byte[size];
                    in.readFully(record);
                    reply = subscriberReply(id, storeRecord(type == 203, record));
                } else {
                    String command = readCommand(in);
                    reply = type == 200 ? profileReply(id, command) : answer(id, command);
                }
                out.write(reply);
                out.flush();
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    static String readCommand(DataInputStream in) throws IOException {
        StringBuilder text = new StringBuilder();
        for (int c = in.readUnsignedByte(); c != 0; c = in.readUnsignedByte())
            text.append((char) c);
        return text.toString();
    }

    /**
     * Returns null on success, otherwise the reason of the refusal.
     */
    static synchronized String storeRecord(boolean add, byte[] record) {
        String imsi = digits(record, 4);
        if (add && records.containsKey(imsi))
            return "IMSI " + imsi + " already exists";
        if (!add && !records.containsKey(imsi))
            return "IMSI " + imsi + " not found";
        records.put(imsi, record);
        comments.putIfAbsent(imsi, "");
        return null;
    }

    /**
     * The digits of the IE at pos: type byte, count byte, then the digits as character codes.
     */
    static String digits(byte[] record, int pos) {
        return new String(record, pos + 2, record[pos + 1], StandardCharsets.ISO_8859_1);
    }

    static synchronized byte[] profileReply(byte id, String imsi) {
        byte[] record = records.getOrDefault(imsi, new byte[0]);
        byte[] reply = new byte[10 + record.length];
        reply[7] = id;
        reply[8] = (byte) record.length;
        reply[9] = (byte) (record.length >> 8);
        System.arraycopy(record, 0, reply, 10, record.length);
        return reply;
    }

    static synchronized byte[] answer(byte id, String command) throws IOException {
        if (command.equals("Get Mobiles")) {
            StringBuilder lines = new StringBuilder();
            for (Map.Entry<String, byte[]> mobile : records.entrySet())
                lines.append(mobileLine(mobile.getKey(), mobile.getValue()));
            return subscriberReply(id, null, lines.toString());
        }
        if (command.equals("Get IPPhones")) {
            StringBuilder lines = new StringBuilder();
            for (String line : Files.readAllLines(phonesFile))
                if (!line.isBlank() && !line.startsWith("#"))
                    lines.append(line).append('\n');
            return subscriberReply(id, null, lines.toString());
        }
        if (command.startsWith("Set Mobiles\\")) {
            String[] parts = command.substring("Set Mobiles\\".length()).split("\\\\Comment ", 2);
            if (parts.length < 2 || !records.containsKey(parts[0]))
                return subscriberReply(id, "IMSI " + parts[0] + " not found");
            comments.put(parts[0], parts[1].replace("\"", ""));
            return subscriberReply(id, null);
        }
        if (command.startsWith("Delete Mobiles\\")) {
            String imsi = command.substring("Delete Mobiles\\".length());
            if (records.remove(imsi) == null)
                return subscriberReply(id, "IMSI " + imsi + " not found");
            comments.remove(imsi);
            return subscriberReply(id, null);
        }
        if (command.equals("Get V7MRoamingNumbers")) {
            StringBuilder lines = new StringBuilder();
            for (String number : roamingNumbers)
                lines.append(number).append(",Free\n");
            return configurationReply(id, true, lines.toString());
        }
        if (command.startsWith("Add V7MRoamingNumbers\\")) {
            String number = command.substring("Add V7MRoamingNumbers\\".length()).replace("\"", "");
            if (!number.matches("[0-9]+"))
                return configurationReply(id, false, "Invalid roaming number " + number);
            if (!roamingNumbers.add(number))
                return configurationReply(id, false, "Roaming number " + number + " already exists");
            return configurationReply(id, true, "");
        }
        if (command.startsWith("Delete V7MRoamingNumbers\\")) {
            String number = command.substring("Delete V7MRoamingNumbers\\".length());
            if (!roamingNumbers.remove(number))
                return configurationReply(id, false, "Roaming number " + number + " not found");
            return configurationReply(id, true, "");
        }
        if (command.startsWith("Get ")) {
            String value = params.get(command.substring(4));
            if (value == null)
                return configurationReply(id, false, "No value for " + command.substring(4));
            return configurationReply(id, true, value);
        }
        if (command.startsWith("Set ")) {
            String[] nameValue = command.substring(4).split(" ", 2);
            params.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
            return configurationReply(id, true, "");
        }
        return configurationReply(id, false, "Unknown command: " + command);
    }

    /**
     * IMSI,Number,Comments,Status with a blank for an empty field, since the client drops a line
     * with an empty field. Number and status come from the stored record.
     */
    static String mobileLine(String imsi, byte[] record) {
        int pos = 6 + record[5];
        String number = digits(record, pos);
        pos += 3 + record[pos + 1];
        for (int ie = 0; ie < 3; ie++)
            pos += 2 + record[pos + 1];
        String status = record[pos + 1] == 0 ? "Granted"
            : record[pos + 1] == 1 ? "Barred" : String.valueOf(record[pos + 1]);
        String comment = comments.get(imsi);
        return imsi + "," + (number.isEmpty() ? " " : number) + ","
            + (comment.isEmpty() ? " " : comment) + "," + status + "\n";
    }

    static byte[] subscriberReply(byte id, String failure) {
        return subscriberReply(id, failure, "");
    }

    /**
     * Request id at 7, result at 8 (1 success, 0 failure), text from 10 ending in NUL; a failure's
     * text is its reason.
     */
    static byte[] subscriberReply(byte id, String failure, String text) {
        byte[] body = (failure == null ? text : failure).getBytes(StandardCharsets.ISO_8859_1);
        byte[] reply = new byte[10 + body.length + 1];
        reply[7] = id;
        reply[8] = (byte) (failure == null ? 1 : 0);
        System.arraycopy(body, 0, reply, 10, body.length);
        return reply;
    }

    /**
     * Length of the rest at 0 and 1, high byte first; request id at 9, result at 10, text from 12
     * then one NUL.
     */
    static byte[] configurationReply(byte id, boolean success, String text) {
        byte[] body = text.getBytes(StandardCharsets.ISO_8859_1);
        byte[] reply = new byte[12 + body.length + 1];
        reply[0] = (byte) ((reply.length - 2) >> 8);
        reply[1] = (byte) (reply.length - 2);
        reply[9] = id;
        reply[10] = (byte) (success ? 1 : 0);
        System.arraycopy(body, 0, reply, 12, body.length);
        return reply;
    }
}
