/*
 * Holds dotted string keys as public static final constants, so other code can refer to each text
 * entry by a constant name instead of repeating the literal. The keys are grouped by prefix:
 * "global." for shared entries, and "monitor." followed by an area such as nibp, defibrilator,
 * metronom or userPanel.
 */
package Language;

/**
 * Each value is a compile-time constant, so Java copies it into every class that reads it. After a
 * value changes here, those classes must be recompiled to see the new text.
 */
public class KeysForLanguage {

  /**
   * GLOBAL_CLOSE and GLOBAL_CANCEL sit under "global.", but GLOBAL_SOUND in the mute group sits
   * under "monitor.global." instead.
   */
  public static final String GLOBAL_CLOSE = "global.close";
  public static final String MONITOR_DEFIBRILATOR_IMPEDANCE_HIGH =
      "monitor.defibrilator.impedance.high";
  public static final String MONITOR_DEFIBRILATOR_IMPEDANCE_LOW =
      "monitor.defibrilator.impedance.low";
  public static final String MONITOR_DEFIBRILATOR_IMPEDANCE_MEDIUM =
      "monitor.defibrilator.impedance.medium";

  // For NIBP
  public static final String NIBP_BIG_VALUE = "monitor.nibp.value.big";
  public static final String NIBP_SMALL_VALUE = "monitor.nibp.value.small";
  public static final String NIBP_LAST_TIME = "monitor.nibp.value.last";
  public static final String NIBP_MODE_ADULT = "monitor.nibp.mode.adult";
  public static final String NIBP_MODE_CHILD = "monitor.nibp.mode.child";
  public static final String NIBP_MODE_NEONAT = "monitor.nibp.mode.neonat";

  // For Defibrilator
  public static final String DEFIBRILATOR_MODE_AED = "monitor.userPanel.aed";
  public static final String DEFIBRILATOR_MODE_AED_LONG = "monitor.defibrilator.mod.aed";
  public static final String DEFIBRILATOR_MODE_MANUAL_LONG = "monitor.defibrilator.mod.manual";
  public static final String DEFIBRILATOR_MENU_ENERGY = "monitor.defibrilator.bottomMenu.energy";
  public static final String DEFIBRILATOR_CHARGE = "monitor.defibrilator.charge";
  public static final String DEFIBRILATOR_DONT_SHOCK = "monitor.defibrilator.dontShock";
  public static final String DEFIBRILATOR_GIVE_SHOCK = "monitor.defibrilator.giveShock";
  public static final String DEFIBRILATOR_SHOCK_READY = "monitor.defibrilator.shockReady";
  public static final String DEFIBRILATOR_WRONG_IMP = "monitor.defibrilator.wrongImpedance";
  public static final String DEFIBRILATOR_FREE_ECG = "monitor.defibrilator.freeECGElektrode";
  public static final String DEFIBRILATOR_DONT_TOUCH = "monitor.defibrilator.dontTouch";
  public static final String DEFIBRILATOR_FREE_THERAPY = "monitor.defibrilator.freeTherapyElektrode";
  public static final String DEFIBRILATOR_START_ANALYSE = "monitor.defibrilator.startAnalyse";
  public static final String DEFIBRILATOR_KPR = "monitor.defibrilator.KPR";
  public static final String DEFIBRILATOR_SHOCK_GIVEN = "monitor.defibrilator.shockGiven";

  // For Global
  public static final String GLOBAL_CANCEL = "global.cancel";

  // For metronom
  public static final String METRONOM_ON = "monitor.metronom.on";
  public static final String METRONOM_OFF = "monitor.metronom.off";

  // For mute
  public static final String NIBP_MUTE = "monitor.nibp.mute";
  public static final String GLOBAL_SOUND = "monitor.global.sound";
  public static final String DEFIBRILATOR_MUTE = "monitor.defibrilator.mute";

}
