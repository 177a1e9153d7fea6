/*
 * Tests WidgetConfig.readConfigJson: a config file holding a JSON object yields that object, while
 * a missing file or one whose content is not a JSON object yields null.
 */
package cn.uc.gamesdk.core.view.widget.config;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.uc.gamesdk.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class WidgetConfigTest {

    @Before
    public void setUp() {
        TestEnv.init();
    }

    @Test
    public void readsShippedWidgetConfig() {
        assertEquals(300, WidgetConfig.readConfigJson("exitDialogLayoutConfig.json").optInt("width"));
    }

    @Test
    public void missingOrNonObjectConfigGivesNull() {
        assertNull(WidgetConfig.readConfigJson("no_such.json"));
        assertNull(WidgetConfig.readConfigJson("sdkServer_service_config.json"));
    }
}
