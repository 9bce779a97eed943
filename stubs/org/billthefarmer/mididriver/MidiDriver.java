// Stand-in for the MIDI synthesizer (a native library): it plays nothing audible and logs, under
// the tag "MidiDriver", each event it takes while started.
package org.billthefarmer.mididriver;

import android.util.Log;

public class MidiDriver {

    private static final String TAG = "MidiDriver";
    private boolean started;

    public void start() {
        started = true;
        Log.i(TAG, "start");
    }

    public void stop() {
        started = false;
        Log.i(TAG, "stop");
    }

    public void queueEvent(byte[] event) {
        if (!started) {
            return;
        }
        StringBuilder hex = new StringBuilder("event");
        for (byte b : event) {
            hex.append(String.format(" %02x", b));
        }
        Log.i(TAG, hex.toString());
    }
}
