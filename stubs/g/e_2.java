// Stand-in for a shrunk audio-recorder library piece (not served by any registry): only the members that BaseActivity and RecordingState call.
package g;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Records raw PCM from a source into a file on a worker thread. */
public final class e_2 {
    private final f_2.b_2 transport;
    private final File file;
    private volatile boolean running;
    private volatile IOException failure;
    private Thread worker;
    private FileOutputStream out;

    private e_2(f_2.b_2 transport, File file) {
        this.transport = transport;
        this.file = file;
    }

    public static e_2 a(f_2.b_2 transport, File file) {
        if (transport == null || file == null) {
            throw new NullPointerException();
        }
        return new e_2(transport, file);
    }

    /** Starts recording; does nothing if already started. */
    public synchronized void a() throws IOException {
        if (worker != null) {
            return;
        }
        final FileOutputStream stream = new FileOutputStream(file);
        try {
            transport.source.start();
        } catch (IOException | RuntimeException e) {
            stream.close();
            throw e;
        }
        out = stream;
        failure = null;
        running = true;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                loop(stream);
            }
        }, "g.e_2-recorder");
        worker.start();
    }

    private void loop(FileOutputStream stream) {
        while (running) {
            b_2 chunk = transport.source.read();
            if (chunk.length <= 0) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
                continue;
            }
            try {
                stream.write(chunk.bytes, 0, chunk.length);
            } catch (IOException e) {
                failure = e;
                running = false;
                return;
            }
            if (transport.listener != null) {
                transport.listener.a(chunk);
            }
        }
    }

    /** Stops recording and closes the file; does nothing if not started. */
    public synchronized void b() throws IOException {
        Thread t = worker;
        if (t == null) {
            return;
        }
        running = false;
        boolean interrupted = false;
        while (t.isAlive()) {
            try {
                t.join();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        worker = null;
        try {
            transport.source.stop();
        } finally {
            out.close();
            out = null;
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
        IOException e = failure;
        failure = null;
        if (e != null) {
            throw e;
        }
    }
}
