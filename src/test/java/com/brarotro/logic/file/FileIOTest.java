/*
 * Checks fileIO against files in a temporary folder. It loads and writes tag files whose data can
 * be split into an attachment file named by ADG_TAG_ATTACHMENT, and it reads bracketed
 * configuration sections into nested tables. It also covers plain writes and reads, path helpers,
 * sending the console to a dated log, and reading URLs through fileIO and URLutils from a local
 * HTTP server.
 */
package com.brarotro.logic.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brarotro.logic.util.URLutils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileIOTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private fileIO io = new fileIO();

  private String path(String name) {
    return new File(tmp.getRoot(), name).getPath();
  }

  private String read(String name) throws Exception {
    return new String(Files.readAllBytes(new File(path(name)).toPath()));
  }

  @Test
  public void tagFileWithAttachmentLoadsAndEnvelopeWins() throws Exception {
    io.writeFile(path("data.txt"), new StringBuffer("{Name}=Attached\n{Other}=x\n"));
    io.writeFile(path("msg.tag"), new StringBuffer("{ADG_TAG_ATTACHMENT}=" + path("data.txt")
        + "\n{Name}=Envelope\n{Note}=line one\r\n   line two\n"));
    Hashtable h = new Hashtable();
    // The 4 returned matches the four distinct keys: ADG_TAG_ATTACHMENT, Name, Other and Note.
    assertEquals(4, io.loadTagDataFromFile(h, path("msg.tag")));
    // The attachment is read first and the envelope's own Name then overrides it.
    assertEquals("Envelope", h.get("Name"));
    assertEquals("x", h.get("Other"));
    // An indented line continues the value before it, with its leading spaces and the CR dropped
    // and a plain newline between the lines.
    assertEquals("line one\nline two", h.get("Note"));

    Hashtable envelopeOnly = new Hashtable();
    // With these flags the attachment is not loaded, so Other is missing.
    io.loadTagDataFromFile(envelopeOnly, path("msg.tag"), false, true);
    assertFalse(envelopeOnly.containsKey("Other"));
  }

  @Test
  public void tagDataIsWrittenSplitBetweenTagFileAndAttachment() throws Exception {
    Hashtable h = new Hashtable();
    h.put("ADG_TAG_ATTACHMENT", path("out/data.txt"));
    h.put("ADG_STATE", "1");
    h.put("Name", "a<br>b");
    assertTrue(io.writeTagDataToFile(h, path("out/msg.tag")));
    // ADG_ keys stay in the tag file and the rest go to the attachment, where <br> becomes a line
    // break; the missing out folder is created.
    assertEquals("{ADG_STATE}=1\n{ADG_TAG_ATTACHMENT}=" + path("out/data.txt") + "\n", read("out/msg.tag"));
    assertEquals("{Name}=a\nb\n", read("out/data.txt"));

    // With append set to true, the attachment gains a second copy of Name.
    assertTrue(io.writeTagDataToFile(h, path("out/msg.tag"), true));
    assertEquals("{Name}=a\nb\n{Name}=a\nb\n", read("out/data.txt"));

    // The one-argument form rewrites the attachment named in the data and leaves <br> as it is.
    assertTrue(io.writeTagDataToFile(h));
    assertEquals("{Name}=a<br>b\n", read("out/data.txt"));

    h.remove("ADG_TAG_ATTACHMENT");
    // With no attachment key, every entry goes into one file, sorted by key, with <br> kept.
    assertTrue(io.writeTagDataToFile(h, path("all.tag")));
    assertEquals("{ADG_STATE}=1\n{Name}=a<br>b\n", read("all.tag"));
  }

  @Test
  public void missingTagFileGivesMinusOne() {
    // A missing file is reported as -1 rather than thrown.
    assertEquals(-1, io.loadTagDataFromFile(new Hashtable(), path("missing.tag")));
  }

  @Test
  public void configSectionsLoadIntoHashtables() throws Exception {
    // Each [section] becomes its own table; spaces around keys and values are trimmed, and the
    // return value counts the sections.
    io.writeFile(path("app.cfg"), new StringBuffer("[One]\n{a}=1\n\n[Two]\n {b} = 2 \n"));
    Hashtable h = new Hashtable();
    assertEquals(2, io.initHash(h, path("app.cfg")));
    assertEquals("1", ((Hashtable) h.get("One")).get("a"));
    assertEquals("2", ((Hashtable) h.get("Two")).get("b"));
  }

  @Test
  public void filesAreWrittenAndRead() throws Exception {
    assertTrue(io.writeFile(path("a/b/c.txt"), new StringBuffer("one\n")));
    assertTrue(io.writeFile(path("a/b/c.txt"), new StringBuffer("two\n"), true));
    assertEquals("one\ntwo\n", io.readFile(path("a/b/c.txt")).toString());
    // Without the append flag the file is replaced.
    assertTrue(io.writeFile(path("a/b/c.txt"), new StringBuffer("three\n")));
    assertEquals("three\n", read("a/b/c.txt"));
    assertTrue(io.writeFileMaintainingHandle(path("d/e.txt"), new StringBuffer("x"), true));
    assertTrue(fileIO.synchronizedWriteFile(path("f/g.txt"), new StringBuffer("y"), false));
    assertEquals("y", read("f/g.txt"));
    // This name is expected to fail, and the failure comes back as false rather than an exception.
    assertFalse(io.writeFile(path("h:i.txt"), new StringBuffer("z")));

    assertTrue(io.makePath(path("m/n")) && fileIO.staticMakePath(path("p/q")));
    assertTrue(new File(path("m/n")).isDirectory() && new File(path("p/q")).isDirectory());
    // Only '/' splits the name, so the backslash stays in the folder part; a name with no
    // separator gets an empty folder.
    assertArrayEquals(new String[] {"dir\\sub", "f.txt"}, fileIO.baseName("dir\\sub/f.txt"));
    assertArrayEquals(new String[] {"", "f.txt"}, fileIO.baseName("f.txt"));
    // The parts are trimmed, a null part is skipped, and a leading slash doesn't double the
    // separator.
    assertEquals("a/b/c", fileIO.makeFileName(new String[] {"a", " b ", null, "/c"}));
    assertTrue(fileIO.makeUniqueFileName("x", "txt").matches("\\d+x\\.txt"));
  }

  @Test
  public void resetOutSendsConsoleToADatedLog() throws Exception {
    PrintStream out = System.out;
    PrintStream err = System.err;
    String log;
    try {
      // resetOut replaces both console streams, so both are put back in finally; the log name is
      // the prefix plus yyyyMMdd plus .log.
      log = io.resetOut(path("logs/run"));
      System.out.println("to the log");
    } finally {
      System.setOut(out);
      System.setErr(err);
    }
    assertEquals(path("logs/run") + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log", log);
    assertTrue(new String(Files.readAllBytes(new File(log).toPath())).endsWith("to the log\n"));
  }

  @Test
  public void httpIsReadThroughGetAndPost() throws Exception {
    // Port 0 takes any free port, and the handler answers with the method and the request body.
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/", exchange -> {
      byte[] body = (exchange.getRequestMethod() + ":" + new String(exchange.getRequestBody().readAllBytes())).getBytes();
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    try {
      String url = "http://localhost:" + server.getAddress().getPort() + "/page";
      assertEquals("GET:\n", io.readFile(url).toString());
      assertEquals("GET:\n", URLutils.get(null, url, "").toString());
      // The text is sent as the form field Info, URL-encoded, so "a b&c" arrives as &Info=a+b%26c;
      // each read adds a final newline.
      assertEquals("POST:&Info=a+b%26c\n", URLutils.post(null, url, "a b&c").toString());
      // A bad URL comes back as text starting with the exception's name, not thrown.
      assertTrue(URLutils.get(null, "no url", "").toString().startsWith("MalformedURLException:"));
    } finally {
      server.stop(0);
    }
  }
}
