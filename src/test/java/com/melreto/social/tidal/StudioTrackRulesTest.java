/*
 * Checks the presenter's mute and solo bookkeeping. It attaches a proxy view that logs only the
 * onChangeAudioTrack callbacks with their arguments, then compares the full call log after five
 * M/S presses. The AudioRecord source is replaced for the test and cleared afterwards, together
 * with the presenter's recorder.
 */
package com.melreto.social.tidal;

import com.melreto.social.main.recordingstudio.impl.RecordingStudioViewImpl;
import com.melreto.social.main.recordingstudio.model.bean.AudioTrackType;
import com.melreto.social.main.recordingstudio.presenter.RecordingStudioPresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * J6: the studio's mute (M) and solo (S) rules: one solo track at a time, solo clears the muted
 * tracks, a mute clears the solo, and muting all three warns.
 */
@RunWith(RobolectricTestRunner.class)
public class StudioTrackRulesTest {

    private RecordingStudioPresenter presenter;

    @After
    public void tearDown() {
        // Frees the presenter's recorder and drops the static AudioRecord source so that later
        // tests in the run don't inherit them.
        presenter.releaseRecord();
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void soloAndMuteExcludeEachOther() {
        // Each read pauses 20 ms and reports the whole buffer as filled, so any reading loop gets
        // steady silent data instead of spinning.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException ignored) {
                }
                return size;
            }
        });
        final List<String> calls = new ArrayList<>();
        // Proxy.newProxyInstance needs RecordingStudioViewImpl to be an interface. Every call
        // returns null, and only onChangeAudioTrack* calls are logged, as the name plus
        // Arrays.toString of the arguments, so a list argument shows as nested brackets.
        RecordingStudioViewImpl view = (RecordingStudioViewImpl) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{RecordingStudioViewImpl.class}, (proxy, method, args) -> {
                    if (method.getName().startsWith("onChangeAudioTrack")) {
                        calls.add(method.getName() + Arrays.toString(args));
                    }
                    return null;
                });
        presenter = new RecordingStudioPresenter();
        presenter.attachView(view);

        presenter.changeAudioTrackM(AudioTrackType.AUDIO_TRACK);
        presenter.changeAudioTrackS(AudioTrackType.AUDIO_TRACK_1);
        presenter.changeAudioTrackM(AudioTrackType.AUDIO_TRACK_2);
        presenter.changeAudioTrackM(AudioTrackType.AUDIO_TRACK);
        presenter.changeAudioTrackM(AudioTrackType.AUDIO_TRACK_1);
        // Muting AUDIO_TRACK lists it, and soloing AUDIO_TRACK_1 then empties the mute list. A
        // later mute first ends the solo, and mutes pile up in press order. The third mute sends
        // the warning toast first and still reports all three muted.
        assertEquals(Arrays.asList(
                "onChangeAudioTrackM[[AUDIO_TRACK]]",
                "onChangeAudioTrackS[AUDIO_TRACK_1, true]",
                "onChangeAudioTrackM[[]]",
                "onChangeAudioTrackS[AUDIO_TRACK_1, false]",
                "onChangeAudioTrackM[[AUDIO_TRACK_2]]",
                "onChangeAudioTrackM[[AUDIO_TRACK_2, AUDIO_TRACK]]",
                "onChangeAudioTrackMToast[" + "Unmute a track first" + "]",
                "onChangeAudioTrackM[[AUDIO_TRACK_2, AUDIO_TRACK, AUDIO_TRACK_1]]"), calls);
    }
}
