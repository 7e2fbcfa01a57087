/*
 * Plays WAV clips from one resource folder at a shared volume. playSound keeps a single current
 * clip and stops it, along with any shock-ready loop, before starting another. The shock-ready
 * loop is a Timeline that replays the shock-ready sound every 1.4 s across two clip slots, so a
 * new tick can start while the previous sound still plays. Changing the volume stops everything,
 * so later sounds use the new level.
 */
package RalroTix.vital_monitor;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.scene.media.AudioClip;
import javafx.util.Duration;

public class PlaySounds {
    private static final String PATH_TO_SOUNDS = "/RalroTix/vital_monitor/sounds_monitor/";

    public static final String DO_KPR = "do_kpr.wav";
    public static final String CONNECT_ELECTRODS_TERAPY = "connect_electrods_for_terapy.wav";
    public static final String DONT_GIVE_SHOCK = "dont_give_shock.wav";
    public static final String DONT_TOUCH_PACIENT ="dont_touch_pacient.wav";
    public static final String START_ANALYSE_EKG ="start_analyse_ekg.wav";
    public static final String SHOCK_READY = "shock_ready.wav";
    public static final String SHOCK_GIVEN = "shock_given.wav";
    public static final String NIBP_SOUND = "nibp_sound.wav";
    public static final String GIVE_SHOCK = "give_shock.wav";
    public static final String FREE_ELECTRODS_TERAPY = "free_electrods_for_terapy.wav";
    public static final String FREE_EKG_ELECTROD = "free_ekg_electrod.wav";

    private AudioClip clip;
    private AudioClip shockReady1;
    private AudioClip shockReady2;
    private int volume;
    private Timeline shockReadyAnimation;

    public PlaySounds(int volume){
        this.volume=volume;
    }

    public void playSound(String fileName){
        String file = PATH_TO_SOUNDS+fileName;
        stopSound();
        try {
            // For a missing file getResource returns null, so the resulting exception is caught
            // here and only reported.
            clip = new AudioClip((getClass().getResource(file)).toExternalForm());
            clip.play(volume);
        }catch (Exception e){
            System.out.println("Sound doesnt exist:"+fileName);
            e.printStackTrace();
        }

    }

    public void setVolume(int volume){
        this.volume=volume;
        stopSound();
    }

    public void stopSound(){
        if(clip!=null){
            clip.stop();
            clip=null;
        }
        stopShockReadyAnimation();
    }

    public void startShockReadyAnimation(){
        // Does nothing if a loop already runs; the first sound comes after 1.4 s, not immediately.
        if(shockReadyAnimation==null) {
            KeyFrame newKF = new KeyFrame(Duration.seconds(1.4), e -> {
                playShockReady();
            });
            shockReadyAnimation = new Timeline(newKF);
            shockReadyAnimation.setCycleCount(Timeline.INDEFINITE);
            shockReadyAnimation.play();
        }
    }

    private void playShockReady(){
        try {
            String file =PATH_TO_SOUNDS+ SHOCK_READY;
            // Slot 1 gets a new clip when empty or finished. Reaching the else branch means slot 1
            // is still playing, so slot 2 is replaced instead.
            if(shockReady1==null || !shockReady1.isPlaying()) {
                shockReady1 = new AudioClip((getClass().getResource(file)).toExternalForm());
                shockReady1.play(volume);
            }else if(shockReady2==null || shockReady1.isPlaying()){
                shockReady2 = new AudioClip((getClass().getResource(file)).toExternalForm());
                shockReady2.play(volume);
            }
        } catch (Exception e) {
            System.out.println("Sound doesnt exist");
            e.printStackTrace();
        }
    }

    public void stopShockReadyAnimation(){
        // The clips are only stopped when a loop exists; a call without one leaves them alone.
        if(shockReadyAnimation!=null){
            if(shockReady1!=null)
                shockReady1.stop();
            if(shockReady2!=null)
                shockReady2.stop();
            shockReadyAnimation.stop();
            shockReadyAnimation=null;
        }
    }
}
