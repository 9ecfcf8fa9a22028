/*
 * Checks that MoshiUtil reads loosely typed fields, keeps raw JSON, survives write-then-read round
 * trips for single objects and lists, and returns null for malformed input.
 */
package com.valletix.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.renvatec.sdk.bookreader.data.Evaluation;
import com.valletix.data.UserInfoBean;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoshiUtilTest {
  @Test
  public void lenientFieldsAndRawJsonSurviveARoundTrip() {
    // The strings "1" and "30.0" become true and 30, the number 0 becomes false, null becomes 0,
    // and the nested action object is kept as its raw JSON text.
    UserInfoBean user = MoshiUtil.fromJsonWithType("{\"userid\":\"7\",\"is_vip\":\"1\",\"is_member\":0,"
        + "\"member_remaining_days\":\"30.0\",\"clickbook_remainings\":null,\"action\":{\"a\":[1]}}", UserInfoBean.class);
    assertEquals(Arrays.asList(true, false, 30, 0, "{\"a\":[1]}"), Arrays.asList(user.is_vip(), user.is_member(),
        user.getMember_remaining_days(), user.getClickbook_remainings(), user.getAction()));
    String json = MoshiUtil.toJsonWithType(user, UserInfoBean.class);
    assertEquals(user, MoshiUtil.fromJsonWithType(json, UserInfoBean.class));
    assertEquals(List.of(user), MoshiUtil.fromJsonList("[" + json + "]", UserInfoBean.class));
    // Malformed JSON yields null rather than an exception.
    assertNull(MoshiUtil.fromJsonWithType("{broken", UserInfoBean.class));
  }

  @Test
  public void aSentenceStartKeepsItsSecondsThroughARoundTrip() {
    Evaluation sentence = MoshiUtil.fromJsonWithType("{\"id\":1,\"audio_start\":1.5}", Evaluation.class);
    Evaluation back = MoshiUtil.fromJsonWithType(MoshiUtil.toJsonWithType(sentence, Evaluation.class), Evaluation.class);
    // audio_start given as 1.5 reads back as 1500 after a write and a second read, a factor of
    // 1000 between the JSON value and the getter.
    assertEquals(1500f, back.getAudio_start(), 0f);
  }
}
