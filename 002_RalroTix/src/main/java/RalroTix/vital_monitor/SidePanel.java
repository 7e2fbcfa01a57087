/*
 * Builds two button menus as GridPanes: a 2x3 side menu and a 2x6 top menu. Buttons go into
 * bottomButtons and topButtons in creation order, and the index getters return them in that order.
 * Callers must therefore create a menu before fetching its buttons, and getSideMenu stays null
 * until createAEDMenu runs. Each create call appends again, so after repeated calls the getters
 * still point at the first set.
 */
package RalroTix.vital_monitor;

import java.util.ArrayList;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.RowConstraints;

public class SidePanel {
    private ArrayList<Button> bottomButtons = new ArrayList<>();
    private ArrayList<Button> topButtons = new ArrayList<>();
    private GridPane sideMenu;

    public GridPane createAEDMenu() {

        sideMenu = createGridPane(2,3);
        bottomButtons.add(createButton("AED", "button-group-3"));
        bottomButtons.add(createButton("Manuál", "button-group-4"));
        bottomButtons.add(createButton("Analyzovat", "button-group-3"));
        bottomButtons.add(createButton("Nabít", "button-group-4"));
        bottomButtons.add(createButton("Aplikuj Výboj", "button-group-5"));
        sideMenu.add(bottomButtons.get(0),0,0);
        sideMenu.add(bottomButtons.get(1),1,0);
        sideMenu.add(bottomButtons.get(2),0,1);
        sideMenu.add(bottomButtons.get(3),1,1);
        // The fifth button spans both columns of the last row.
        sideMenu.add(bottomButtons.get(4),0,2,2,1);

        return sideMenu;
    }

    public GridPane createTopMenu(){
        GridPane topMenu = createGridPane(2,6);
        topButtons.add(createButton("Měření tlaku","button-group-1"));
        topButtons.add(createButton("4/12","button-group-2"));
        topButtons.add(createButton("Alarm","button-group-2"));
        topButtons.add(createButton("Kamera","button-group-2"));
        topButtons.add(createButton("Nastavení","button-group-2"));
        topButtons.add(createButton("Pacient","button-group-1"));
        topButtons.add(createButton("Kamera","button-group-1"));
        topButtons.add(createButton("Demo","button-group-1"));
        topButtons.add(createButton("Nápověda","button-group-1"));

        // The first button spans both columns of row 0. The rest fill rows 1 to 4, with indices 1
        // to 4 in column 0 and 5 to 8 in column 1, which leaves row 5 empty.
        topMenu.add(topButtons.get(0),0,0,2,1);
        topMenu.add(topButtons.get(1),0,1);
        topMenu.add(topButtons.get(2),0,2);
        topMenu.add(topButtons.get(3),0,3);
        topMenu.add(topButtons.get(4),0,4);
        topMenu.add(topButtons.get(5),1,1);
        topMenu.add(topButtons.get(6),1,2);
        topMenu.add(topButtons.get(7),1,3);
        topMenu.add(topButtons.get(8),1,4);
        return topMenu;
    }

    /**
     * x sets the column count and y the row count; rows are 7 px apart under a 10 px top inset.
     */
    protected GridPane createGridPane(int x, int y) {
        GridPane menu = new GridPane();
        menu.setVgap(7);
        menu.setPadding(new Insets(10, 0, 0, 0));
        menu.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
        menu.getColumnConstraints().addAll(createColumnConstraints(x));
        menu.getRowConstraints().addAll(createRowConstraints(y));
        return menu;
    }

    protected Button createButton(String text, String style) {
        Button button = new Button(text);
        button.setWrapText(true);
        // The shared "button" class plus a group class select the look from the stylesheet.
        button.getStyleClass().add("button");
        button.getStyleClass().add(style);
        button.setMinWidth(130);
        button.setMinHeight(50);
        return button;
    }


    protected ArrayList<ColumnConstraints> createColumnConstraints(int n) {
        ArrayList<ColumnConstraints> ccList = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            ColumnConstraints cc = new ColumnConstraints();
            // Columns split the width evenly, so n = 2 gives 50% each; n = 0 returns an empty list
            // without dividing.
            cc.setPercentWidth(100.0/n);
            cc.setHalignment(HPos.CENTER);
            ccList.add(cc);
        }
        return ccList;
    }

    protected ArrayList<RowConstraints> createRowConstraints(int n) {
        ArrayList<RowConstraints> rcList = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Each row has a fixed height of 50.
            RowConstraints rc = new RowConstraints(50);
            rcList.add(rc);
        }
        return rcList;
    }


    /**
     * Throws IndexOutOfBoundsException for indices past the buttons created so far.
     */
    public Button getBottomButton(int i) {
        return bottomButtons.get(i);
    }
    public Button getTopButton(int i) {
        return topButtons.get(i);
    }

    public GridPane getSideMenu() {
        return sideMenu;
    }
}
