/*
 * start binds a server socket and runs an accept loop on a daemon thread, and every accepted
 * connection gets a new thread of its own. That thread reads only the request line, sends a GET to
 * the subclass's serve, answers anything else with 400, and closes the socket in every case. stop
 * closes the listening socket, which makes the blocked accept throw and ends the loop. writeHead
 * is the one shared helper that subclasses use to open a response.
 */
package com.valravia.player.m3u8;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A small HTTP server on one local address: each connection's GET line goes to serve(uri, out)
 * on its own thread. tmpDir and rootDir are the cache folders the proxy may write to.
 */
public abstract class HTTPD {

    public static String tmpDir;
    public static String rootDir;

    private final String host;
    private final int port;
    private ServerSocket serverSocket;
    private Thread thread;

    public HTTPD(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void start() throws IOException {
        serverSocket = new ServerSocket();
        // Address reuse must be set before bind; it lets a restart take the same port while old
        // connections linger in TIME_WAIT.
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName(host), port));
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop also checks for a closed socket because stop closes it and then clears
                // the field.
                while (serverSocket != null && !serverSocket.isClosed()) {
                    try {
                        final Socket socket = serverSocket.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                handle(socket);
                            }
                        }).start();
                    } catch (IOException e) {
                        // accept throws once stop has closed the socket, and any other accept
                        // error also ends the loop for good.
                        break;
                    }
                }
            }
        }, "HTTPD");
        // As a daemon, the accept thread does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        serverSocket = null;
    }

    private void handle(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            // Only the request line is read; headers and any body are never consumed.
            String line = reader.readLine();
            OutputStream out = socket.getOutputStream();
            // For example, "GET /proxy?url=x HTTP/1.1" splits into three parts and parts[1] is the
            // uri. A client that closes at once gives a null line, an empty array and a 400.
            String[] parts = line == null ? new String[0] : line.split(" ");
            if (parts.length >= 2 && "GET".equals(parts[0])) {
                serve(parts[1], out);
            } else {
                writeHead(out, 400, "text/plain", 0);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * For example, (404, "text/plain", 0) writes "HTTP/1.1 404 Error", the Content-Type and
     * Connection: close lines, "Content-Length: 0", and then the blank line. A negative length
     * leaves out Content-Length, so the body ends when the connection closes.
     */
    protected static void writeHead(OutputStream out, int status, String mime, long length) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(status).append(status == 200 ? " OK" : " Error")
                .append("\r\nContent-Type: ").append(mime).append("\r\nConnection: close\r\n");
        if (length >= 0) {
            head.append("Content-Length: ").append(length).append("\r\n");
        }
        out.write(head.append("\r\n").toString().getBytes("UTF-8"));
    }

    /** Answers one GET of uri (path and query). */
    protected abstract void serve(String uri, OutputStream out) throws IOException;
}
