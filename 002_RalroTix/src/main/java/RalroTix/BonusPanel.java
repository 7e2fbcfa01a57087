package RalroTix;

import RalroTix.vital_monitor.SidePanel;

import java.util.ArrayList;

import javafx.scene.control.Button;
import javafx.scene.layout.GridPane;

/**
 * Dodatočný panel na monitore s už prichystanými tlačidlami
 * ako tlač a rýchlosť EKG. Sú tu aj tlačidlá ako odeslat ekg
 * na konzultáciu a reset.
 * 
 */
public class BonusPanel extends SidePanel {
    private ArrayList<Button> bonusButtons = new ArrayList<>();
    
    /**
     * Appends four buttons, so getBonusButton indices follow the add order: 0 "Tisk", 1
     * "Rychlost", 2 "Odeslat EKG/konzultovat", 3 "Reset".
     */
    public GridPane createBonusPanel() {
        GridPane rightPanel = createGridPane(4, 2);
        rightPanel.setHgap(40);
        bonusButtons.add(createButton("Tisk", "button-group-1"));
        bonusButtons.add(createButton("Rychlost", "button-group-1"));
        
        bonusButtons.add(createButton("Odeslat EKG/konzultovat", "button-group-1"));
        bonusButtons.add(createButton("Reset", "button-group-5"));
        bonusButtons.forEach((b)->{
            b.setMinWidth(120);
        });
        
        rightPanel.add(bonusButtons.get(0), 1, 0, 1 , 1);
        rightPanel.add(bonusButtons.get(1), 2, 0, 1 , 1);
        rightPanel.add(bonusButtons.get(2), 3, 0, 1 , 1);
        
        // "Reset" sits alone in row 1, under column 2 of the row above.
        rightPanel.add(bonusButtons.get(3), 2, 1, 1 , 1);
        
        return rightPanel;
    }
    
    /**
     * i must be 0 to 3, and only after createBonusPanel; before that the list is empty and get
     * throws IndexOutOfBoundsException.
     */
    public Button getBonusButton(int i) {
        return bonusButtons.get(i);
    }
}
