/*
 * Builds the grid where the user edits minimum and maximum limits and a font colour for six vital
 * functions, then writes the edited values back into SettingsValues. fillPane adds a title, a
 * header row and one row per function. Each function row has exactly four nodes: a label, two
 * number fields and a colour picker. Function index 3 gets two empty labels instead of fields. Any
 * edit re-enables the supplied save button. saveBoundariesChanges walks the grid's child list by
 * position, so it depends on the exact order and count of nodes added by fillPane.
 */
package RalroTix.vital_monitor.settings_monitor;

import RalroTix.vital_values.SimpleVitalFunction;

import java.util.ArrayList;

import javafx.collections.ObservableList;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.RowConstraints;

public class CreateBoundariesPanel {

    public GridPane createChangeFunctionsBounderiesPanel(Button save){
        GridPane gridPane = new GridPane();
        gridPane.setPadding(new Insets(15, 0,0,25));
        // Four fixed 100-pixel columns, the two middle ones centred. Only three row constraints
        // are set; later rows use default sizing.
        ColumnConstraints c1 = new ColumnConstraints(100,100,100);
        ColumnConstraints c2 = new ColumnConstraints(100,100,100);
        c2.setHalignment(HPos.CENTER);
        ColumnConstraints c3 = new ColumnConstraints(100, 100, 100);
        c3.setHalignment(HPos.CENTER);
        ColumnConstraints c4 = new ColumnConstraints(100,100,100);
        gridPane.getColumnConstraints().addAll(c1, c2, c3, c4);
        RowConstraints r1 = new RowConstraints(30, 30, 40);
        RowConstraints r2 = new RowConstraints(30, 30, 40);
        RowConstraints r3 = new RowConstraints(30, 30 ,40);
        gridPane.getRowConstraints().addAll(r1, r2, r3);

        fillPane(gridPane, save);
        return gridPane;
    }

    private void fillPane(GridPane gridPane, Button save){
        Label labelTitle = new Label("Nastavení kritických mezí živnotních funkcí");
        Label labelText = new Label("Životní funkce");
        Label labelTextMin = new Label("Minimum");
        Label labelTextMax = new Label("Maximum");
        Label labelTextColor = new Label("Barva textu");
        gridPane.add(labelTitle, 0, 0, 4, 1);
        gridPane.addRow(1, labelText,labelTextMin, labelTextMax, labelTextColor );
        // i is the function index, 0 to 5. boundaryIndex steps by 2 through the flat min/max list:
        // i=0 uses 0,1; i=1 uses 2,3; i=2 uses 4,5. At i=3 it is reset from 6 to 4, so after the
        // loop step it is 6 again. Then i=4 uses 6,7 and i=5 uses 8,9.
        for(int i = 0, boundaryIndex = 0; i < 6; i++, boundaryIndex += 2) {
            Label textLabel = new Label(SettingsValues.getNameOfFunctionByIndex(i));
            ColorPicker colorPicker = new ColorPicker(SettingsValues.getColorToVitalFunctionByIndex(i));
            colorPicker.setOnAction((event -> save.setDisable(false)));
            // The two empty labels keep this row at four nodes, which the positional arithmetic in
            // saveBoundariesChanges relies on.
            if(i == 3){//NIBP does not have boundaries
                gridPane.addRow(i + 2,textLabel, new Label(), new Label(), colorPicker);
                boundaryIndex-=2;
            } else {
                gridPane.addRow(i + 2, textLabel,
                        createTextField(SettingsValues.getBoundaryToVitalFunctionByIndex(boundaryIndex), save),
                        createTextField(SettingsValues.getBoundaryToVitalFunctionByIndex(boundaryIndex + 1), save),
                        colorPicker);
            }

        }
    }


    /**
     * The listener strips every non-digit, so a minus sign or a letter cannot stay in the field,
     * but an empty field can. Any text change re-enables save, including the rewrite made by the
     * filter itself.
     */
    private TextField createTextField(int value, Button toEnableSave) {
        final TextField textField = new TextField(value + "");
        textField.setMaxWidth(40);
        textField.setAlignment(Pos.CENTER);
        textField.textProperty().addListener(((observable, oldValue, newValue) -> {
            if (!newValue.matches("\\d*")) {
                textField.setText(newValue.replaceAll("[^\\d]", ""));
            }
            toEnableSave.setDisable(false);
        }));
        return textField;
    }

    /**
     * This method tries to parse text from an input to an integer
     *
      * @param textField the textfield where we write number
     * @return number or zero if we fail to parse the text to a integer
     */
    private int retriveNumber(TextField textField){
        // Stays 0 when parsing fails, for example on an empty field or on a digit string too large
        // for an int, such as "99999999999".
        int number = 0;
        try{
            number = Integer.parseInt(textField.getText());
        } catch (Exception ex){ }
        return number;
    }


    @SuppressWarnings("unchecked")
    /**
     * This method is responsible for saving boundaries
     *
     * @param boundaries the Panel where we have all TextField with boundaries
     * @param alllVitalFunctionsArray where we have all SimpleVitalFunctions
     * */
    public void saveBoundariesChanges(GridPane boundaries, ArrayList<SimpleVitalFunction> alllVitalFunctionsArray){
        // The boundaries grid is expected at child index 2 of the container. Inside it, child 0 is
        // the title and 1 to 4 are headers. The row for function k then starts at 5+4k: label, min
        // field, max field, picker.
        ObservableList<Node> children = ((GridPane)boundaries.getChildren().get(2)).getChildren();
        int boundaryIndex = 0, colorIndex = 0, i = 5;
        // There are 29 children, so the loop runs while i < 28. Row labels sit at 5, 9, 13, 17, 21
        // and 25. The last row reads 26 to 28, and the final i++ makes i 29, which ends the loop.
        while(i < children.size() - 1){
            // 17 is the label of the function-3 row, which has no number fields.
            if(i != 17) {
                TextField childLeft = (TextField) children.get(++i);
                TextField childRight = (TextField) children.get(++i);
                ColorPicker childCP = (ColorPicker) children.get(++i);
                int minValue = retriveNumber(childLeft);
                int maxValue = retriveNumber(childRight);
                // Keeps min ≤ max. For example, fields holding 120 and 60 are stored as 60 and
                // 120.
                if(minValue > maxValue) {// swap the numbers
                    int x = minValue;
                    minValue = maxValue;
                    maxValue = x;
                }
                // boundaryIndex advances only on rows with fields, so it covers 0 to 9 in step
                // with fillPane. colorIndex advances on every row, covering 0 to 5.
                SettingsValues.setBoundaryByIndex(boundaryIndex++, minValue);
                SettingsValues.setBoundaryByIndex(boundaryIndex++, maxValue);
                SettingsValues.setColorByIndex(colorIndex, childCP.getValue());
                // With a null list, only SettingsValues is updated.
                if(alllVitalFunctionsArray != null)
                    alllVitalFunctionsArray.get(colorIndex).setColorOfFont(childCP.getValue());
            } else {
                // Jumps over the two empty labels straight to the picker, at 20.
                ColorPicker childCP = (ColorPicker) children.get(i += 3);
                SettingsValues.setColorByIndex(colorIndex, childCP.getValue());
                if(alllVitalFunctionsArray != null)
                    alllVitalFunctionsArray.get(colorIndex).setColorOfFont(childCP.getValue());
            }
            i++; //move to the next row
            colorIndex++;
        }
    }
}
