/*
 * Stand-in for the station's servers (see README): a small HTTP server on 127.0.0.1 that serves
 * the files of data/ by path. The query string does not change the answer. In text files, {base}
 * becomes this server's address, so the URLs inside the data point back to it. WAV audio goes out
 * at its own byte rate, as from a stream server.
 */
package stationstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Executors;

public class StationServer
{
    private final HttpServer m_oServer;
    private final Path m_oData;
    public final String m_sBase;

    /** Starts on a free port of 127.0.0.1, serving dataDir. */
    public StationServer(String sDataDir) throws IOException
    {
        m_oData = Paths.get(sDataDir).toAbsolutePath().normalize();
        m_oServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        m_oServer.createContext("/", this::Serve);
        m_oServer.setExecutor(Executors.newCachedThreadPool(oTask -> {
            Thread oThread = new Thread(oTask);
            oThread.setDaemon(true);
            return oThread;
        }));
        m_oServer.start();
        m_sBase = "http://127.0.0.1:" + m_oServer.getAddress().getPort();
    }

    public StationServer() throws IOException
    {
        this("stubs/station/data");
    }

    public void stop()
    {
        m_oServer.stop(0);
    }

    private void Serve(HttpExchange oExchange) throws IOException
    {
        Path oFile = m_oData.resolve(oExchange.getRequestURI().getPath().substring(1)).normalize();
        byte[] aBody;
        int nStatus = 200;
        if (oFile.startsWith(m_oData) && Files.isRegularFile(oFile)) {
            aBody = Files.readAllBytes(oFile);
            String sName = oFile.getFileName().toString();
            if (!sName.endsWith(".png") && !sName.endsWith(".wav") && !sName.endsWith(".mkv"))
                aBody = new String(aBody, StandardCharsets.UTF_8).replace("{base}", m_sBase).getBytes(StandardCharsets.UTF_8);
        } else {
            nStatus = 404;
            aBody = "not found".getBytes(StandardCharsets.UTF_8);
        }
        // A tenth of a second of audio at a time (its byte rate is at offset 28 of the header).
        int nChunk = oFile.toString().endsWith(".wav") && nStatus == 200 ? ByteBuffer.wrap(aBody, 28, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() / 10 : aBody.length;
        oExchange.sendResponseHeaders(nStatus, aBody.length);
        try (OutputStream oBody = oExchange.getResponseBody()) {
            for (int nSent = 0; nSent < aBody.length; nSent += nChunk) {
                if (nSent > 0)
                    Thread.sleep(100);
                oBody.write(aBody, nSent, Math.min(nChunk, aBody.length - nSent));
                oBody.flush();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
