/*
 * Exercises EvaluationManager on a recorded PCM file for English sentence and paragraph scoring,
 * without the record permission, and with an owner that is not MainActivity. One shared
 * AtomicReference carries every result: the init callback sets a Boolean, and the evaluation
 * callback sets an EvalResult or an EvaluationErrorCode. await pumps the main looper until a value
 * appears, then clears it. So manager must finish waiting for init before startEval, or the init
 * flag would be read back as the evaluation result.
 */
package com.valletix.evaluatekit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import com.valletix.evaluatekit.constant.EvalConstants;
import com.valletix.evaluatekit.data.EvalResult;
import com.valletix.evaluatekit.data.EvaluationCoreType;
import com.valletix.evaluatekit.data.EvaluationEngineConfig;
import com.valletix.evaluatekit.data.EvaluationErrorCode;
import com.valletix.evaluatekit.data.EvaluationParam;
import com.valletix.jalrorix.MainActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EvaluationManagerTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private final AtomicReference<Object> out = new AtomicReference<>();

  private EvaluationManager manager(FragmentActivity owner) throws Exception {
    EvaluationManager m = new EvaluationManager(owner, new EvaluationEngineConfig.Builder()
        .evalType(EvaluationCoreType.ENGLISH_SENTENCE)
        .engineInitCallback((ok, code, msg) -> out.set(ok)).build());
    await();
    return m;
  }

  private Object await() throws Exception {
    // At most 250 rounds of 20 ms, about 5 s; on timeout it returns null, and the caller's cast or
    // assertion fails.
    for (int i = 0; i < 250 && out.get() == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    // getAndSet(null) empties the slot, so the next await only sees a newer callback.
    return out.getAndSet(null);
  }

  private EvaluationParam param(String recordFile) {
    // The two-word text is why each successful result is expected to hold two detail entries, with
    // "good" first.
    return new EvaluationParam.Builder().text("good morning").evaluationText("good morning")
        .recordFilePath(recordFile).evaluationCallback(new EvaluationCallback() {
          @Override public void onSuccess(EvalResult data, JSONObject original) { out.set(data); }
          @Override public void onError(EvaluationErrorCode error) { out.set(error); }
          @Override public void onVolume(int volume) { }
        }).build();
  }

  @Test
  public void recordedAnswerIsScoredWordByWord() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    EvaluationManager m = manager(Robolectric.buildActivity(MainActivity.class).setup().get());
    File wav = tmp.newFile("a.pcm");
    byte[] pcm = new byte[32000];
    // Fills 16,000 16-bit little-endian samples with only the high byte set, a sine of amplitude
    // 40 in that byte (40 × 256 = 10,240 in sample value); every low byte stays zero.
    for (int i = 0; i < pcm.length; i += 2) pcm[i + 1] = (byte) (40 * Math.sin(i / 20.0));
    Files.write(wav.toPath(), pcm);
    m.startEval(param(wav.getPath()));
    EvalResult result = (EvalResult) await();
    assertEquals("success", result.getResult_type());
    assertEquals(2, result.getDetail().size());
    assertEquals("good", result.getDetail().get(0).getWord());
  }

  @Test
  public void recordedParagraphIsScored() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    EvaluationManager m = manager(Robolectric.buildActivity(MainActivity.class).setup().get());
    File wav = tmp.newFile("p.pcm");
    byte[] pcm = new byte[32000];
    for (int i = 0; i < pcm.length; i += 2) pcm[i + 1] = (byte) (40 * Math.sin(i / 20.0));
    Files.write(wav.toPath(), pcm);
    EvaluationParam p = param(wav.getPath());
    // The param carries its own ENGLISH_PRED type, set after build, while the manager was
    // configured for ENGLISH_SENTENCE.
    p.setEvalType(EvaluationCoreType.ENGLISH_PRED);
    m.startEval(p);
    EvalResult result = (EvalResult) await();
    assertEquals("success", result.getResult_type());
    assertEquals(2, result.getDetail().size());
  }

  @Test
  public void evaluationWithoutRecordPermissionFails() throws Exception {
    EvaluationManager m = manager(Robolectric.buildActivity(MainActivity.class).setup().get());
    // No permission is granted here, and out is read right away without await, so the error
    // callback must fire within startEval itself.
    m.startEval(param(""));
    assertEquals(EvaluationErrorCode.EvaluationErrorNoPermission.INSTANCE, out.get());
  }

  @Test
  public void engineRefusesCallersOutsideTheApp() throws Exception {
    // A plain FragmentActivity is the owner here; the init callback reports false for it.
    new EvaluationManager(Robolectric.buildActivity(FragmentActivity.class).setup().get(),
        new EvaluationEngineConfig.Builder().engineInitCallback((ok, code, msg) -> out.set(ok)).build());
    assertEquals(false, await());
  }

  @Test
  public void alphabetWordTypeGetsTheAlphabetScore() {
    // A plain lookup by type name that needs no engine or manager.
    assertEquals("en.alpha.score", EvalConstants.getEvalType("word_alpha"));
  }
}
