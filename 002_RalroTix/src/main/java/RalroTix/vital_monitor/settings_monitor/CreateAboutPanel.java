/*
 * Builds a single-column GridPane for the settings "about" tab. A boolean flag picks one of two
 * title and description pairs. The rows then stack the title, the wrapped description, an authors
 * heading and three name labels in rows 0 to 5. The class holds only constant strings, so each
 * call returns a fresh, independent pane.
 */
package RalroTix.vital_monitor.settings_monitor;

import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.RowConstraints;
import javafx.scene.text.TextAlignment;

/**
 * This class is responsible for creating a about panel of settings
 */
public class CreateAboutPanel {
    /**
     * Description shown when createAboutPanel is called with monitor set to true.
     */
    private final String monitorText = "Program simuluje zobrazování životních funkcí pacienta, měření tlaku " +
            "a aplikování záchrany pacienta za pomoci defibrilátoratoru. Program slouží pouze pro výukové potřeby a " +
            "není určen pro komerční použití. Program vzniknul na Fakultě aplikovaných věd na" +
            " Západočeské univerzitě v Plzni.";
    /**
     * Description shown when monitor is false.
     */
    private final String remoterText = "Program odesílá všechna nastavená data o pacientovi na monitor životních funkcí. " +
            "Program slouží pouze pro výukové potřeby a " +
            "není určen pro komerční použití. Program vzniknul na Fakultě aplikovaných věd na" +
            " Západočeské univerzitě v Plzni.";

    private final String remoterTitle = "Aplikace PETER - REMOTER"; //REMOTER uses it
    private final String monitorTitle = "Aplikace PETER - MONITOR"; //MONITOR uses it


    /**
     * Returns a new pane on every call and caches nothing. monitor set to true selects the monitor
     * title and text; false selects the remoter pair.
     */
    public GridPane createAboutPanel(boolean monitor) {
        GridPane gridPane = new GridPane();
        gridPane.setPadding(new Insets(15, 35, 0, 25));
        ColumnConstraints c1 = new ColumnConstraints();
        RowConstraints r1 = new RowConstraints();
        // Row 1 holds the long paragraph, so it gets a fixed preferred height of 150. Row 2, the
        // authors heading, gets 30.
        RowConstraints r2 = new RowConstraints(150);
        RowConstraints r3 = new RowConstraints(30);
        RowConstraints r4 = new RowConstraints();
        RowConstraints r5 = new RowConstraints();
        RowConstraints r6 = new RowConstraints();
        gridPane.getColumnConstraints().addAll(c1);
        // The six row constraints line up with the six rows filled below, indexes 0 to 5.
        gridPane.getRowConstraints().addAll(r1, r2, r3, r4, r5, r6);
        Label labelTitle;
        Label labelText;
        if (monitor) {
            labelTitle = new Label(monitorTitle);
            labelText = new Label(monitorText);
        } else {
            labelTitle = new Label(remoterTitle);
            labelText = new Label(remoterText);
        }
        labelTitle.setStyle("-fx-font-weight:bold");
        // Without wrapping, the paragraph would stay on one line and be cut off at the column edge
        // instead of flowing down into the 150-high row.
        labelText.setWrapText(true);
        labelText.setTextAlignment(TextAlignment.JUSTIFY);
        Label labelAutors = new Label("Autoři programu:");
        labelAutors.setStyle("-fx-font-weight:bold");
        Label labelPP = new Label("Jan Novak");
        Label labelLK = new Label("Petr Svoboda");
        Label labelMK = new Label("Tomas Dvorak");
        // Every node goes into column 0, and each row index matches the order of the row
        // constraints above.
        gridPane.add(labelTitle, 0, 0);
        gridPane.add(labelText, 0, 1);
        gridPane.add(labelAutors, 0, 2);
        gridPane.add(labelPP, 0, 3);
        gridPane.add(labelLK, 0, 4);
        gridPane.add(labelMK, 0, 5);
        return gridPane;
    }
}
