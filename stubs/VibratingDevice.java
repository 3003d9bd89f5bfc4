/*
 * Stand-in for a phone with a vibrator: MicroEmulator's default device, whose vibrate says yes
 * and reports each vibration on standard output. Start the emulator with --device VibratingDevice.
 */
import org.microemu.device.j2se.J2SEDevice;

public class VibratingDevice extends J2SEDevice {

    /**
     * How many vibrations were asked for since the start.
     */
    public static int vibrations = 0;

    public boolean vibrate(int duration) {
        if (duration > 0) {
            vibrations++;
            System.out.println("vibrate " + duration + " ms");
        }
        return true;
    }
}
