/*
 * This test launches the MIDlet without answering anything and times the two splash pages up to
 * the sound prompt. It then answers YES and times the wait to the scoring start screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 1: the splash pages, the sound prompt, then the start screen. */
public class StartTest {

    @Test
    public void splashesThenSoundPromptThenScoringMenu() throws Exception {
        long started = System.currentTimeMillis();
        Phone.launch();
        Phone.await(() -> App.getCurrentScene() instanceof MessageBox);
        long prompted = System.currentTimeMillis();
        // Two pages of 1.5 s each, with 100 ms of slack for timer granularity.
        assertTrue("two splash pages of 1.5 s", prompted - started >= 2900);
        assertFalse(App.hasSetting("sound"));

        // Key code -6 is the left soft key. Answering YES stores 0 under both sound and vibra and
        // leaves a player set for the splash music.
        Phone.key(-6); // YES
        assertEquals(0, App.getIntSetting("sound"));
        assertNotNull("the splash music plays", Phone.get(App.class, "player"));
        assertEquals(0, App.getIntSetting("vibra"));
        assertTrue(App.isVibraEnabled());
        Phone.await(() -> App.getCurrentScene() instanceof ScoringScreen);
        // 2.5 s less 100 ms of slack.
        assertTrue("2.5 s after the answer", System.currentTimeMillis() - prompted >= 2400);
        assertEquals("ScoringMenu", Phone.flow());
    }
}
