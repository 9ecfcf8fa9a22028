/*
 * Asks OssUploadManager for a token for a chosen object key, then uploads a small file with that
 * token and compares the bytes the server stored under that key. Await.await runs each suspend
 * call to completion and hands back its result.
 */
package com.valletix.liboss;

import static com.valletix.host.Await.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.valletix.liboss.data.OssEvent;
import com.valletix.liboss.data.OssEventType;
import com.valletix.liboss.data.OssToken;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.server.StandinServer;

/** An OSS token for an object key from the app's host, then the file uploaded with it to the object store it names. */
@RunWith(RobolectricTestRunner.class)
public class OssUploadManagerTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void fileIsUploadedUnderTheTokensObjectKey() throws Exception {
    Map<String, String> param = Collections.singletonMap("objectKey", "feedback/shot.png");
    // The token carries back the object key that was asked for.
    OssToken token = await(c -> OssUploadManager.INSTANCE.getOssTokenSuspend(param, c));
    assertEquals("feedback/shot.png", token.getObjectKey());
    File file = folder.newFile("shot.png");
    Files.write(file.toPath(), "png-bytes".getBytes());
    // The file is attached to the token, which is the upload call's only argument besides the
    // continuation.
    token.setUploadFile(file);
    OssEvent event = await(c -> OssUploadManager.INSTANCE.uploadFileWithOssNoProgress(token, c));
    // The event's error serves as the assertion message, so a failed upload shows its cause.
    assertEquals(event.getError(), OssEventType.RESULT, event.getType());
    assertArrayEquals("png-bytes".getBytes(), StandinServer.object("feedback/shot.png"));
  }
}
