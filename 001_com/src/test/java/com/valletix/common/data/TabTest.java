package com.valletix.common.data;

import static org.junit.Assert.assertEquals;

import com.valletix.json.MoshiUtil;
import java.util.HashSet;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabTest {
  @Test
  public void equalTabsAreOneInAHashSet() {
    String tab = "{\"title\":{\"name\":\"Home\"},\"view_name\":\"home\",\"url\":\"https://apps.portal.example/h\",\"loadmode\":\"%s\"}";
    Tab web = MoshiUtil.fromJsonWithType(String.format(tab, "web"), Tab.class);
    Tab local = MoshiUtil.fromJsonWithType(String.format(tab, "native"), Tab.class);
    assertEquals(web, local);
    assertEquals(1, new HashSet<>(List.of(web, local)).size());
  }
}
