// Stand-in for the reader SDK's book server (PepHost): book lists and book files from a folder (-Dstandin.books), book auth refused.
package standin.server;

import static standin.server.StandinServer.json;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ReaderApi {
  private ReaderApi() {}

  static MockResponse answer(String host, String path, RecordedRequest request) throws JSONException, IOException {
    String route = path.replaceAll("[?].*$", "");
    if (route.matches(".*/thirdPartyService/book_init(_v2)?\\.json")) {
      return json(new JSONObject().put("errcode", "403").put("errmsg", "book not licensed on this device"));
    }
    File root = new File(System.getProperty("standin.books", "books"));
    if (route.matches(".*/static/textbook/bookList_.*\\.json")) {
      JSONArray grades = new JSONArray();
      for (File grade : list(root)) {
        JSONArray terms = new JSONArray();
        for (File term : list(grade)) {
          JSONArray books = new JSONArray();
          for (File book : list(term)) {
            String id = book.getName().replaceFirst("\\.[^.]*$", "");
            String url = "https://" + host + "/books/" + grade.getName() + "/" + term.getName() + "/" + book.getName();
            books.put(new JSONObject().put("book_id", id).put("book_name", id).put("name", id).put("grade", grade.getName())
                .put("term", term.getName()).put("size", book.length()).put("download_url", url).put("book_url", url)
                .put("modify_time", String.valueOf(book.lastModified())).put("size_hd", book.length()).put("download_url_hd", url)
                .put("book_url_hd", url).put("subject_id", 0).put("total_words", 0).put("ex_pages", 0).put("catalog_version", false)
                .put("is_practise", false).put("is_practice", false).put("evaluation_support", false));
          }
          terms.put(new JSONObject().put("term", term.getName()).put("textbooks", books));
        }
        grades.put(new JSONObject().put("gradename", grade.getName()).put("grade", terms));
      }
      return json(new JSONObject().put("errcode", "110").put("booklist", grades));
    }
    if (route.startsWith("/books/")) {
      File file = new File(root, route.substring("/books/".length()));
      if (!file.isFile() || !file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
        return new MockResponse().setResponseCode(404);
      }
      return new MockResponse().setHeader("Content-Type", "application/octet-stream")
          .setBody(new Buffer().write(Files.readAllBytes(file.toPath())));
    }
    return null;
  }

  private static File[] list(File dir) {
    File[] files = dir.listFiles(f -> !f.getName().startsWith("."));
    if (files == null) {
      return new File[0];
    }
    Arrays.sort(files);
    return files;
  }
}
