package RalroTix.vital_monitor;

import Language.LoadFXMLWithResourceBundle;

import IxteNor.com_protocol.VitalData;

import RalroTix.BonusPanel;
import RalroTix.vital_ecg.ECGData;
import RalroTix.vital_ecg.ECGLineChart;
import RalroTix.vital_ecg.ECGPoint;
import RalroTix.vital_monitor.settings_monitor.Settings;
import RalroTix.vital_monitor.settings_monitor.SettingsValues;
import RalroTix.vital_monitor.settings_monitor.ValuesAboutStateOfAplication;
import RalroTix.vital_values.ChangingValuesAnimation;
import RalroTix.vital_values.NIBPVitalFunction;
import RalroTix.vital_values.SimpleVitalFunction;
import RalroTix.vital_values.TempVitalFunction;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.chart.Chart;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ProgressBar;
import javafx.scene.image.Image;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundImage;
import javafx.scene.layout.BackgroundPosition;
import javafx.scene.layout.BackgroundRepeat;
import javafx.scene.layout.BackgroundSize;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.RowConstraints;
import javafx.scene.text.Font;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;
import javafx.util.Duration;

/**
 * Controller for UI, handle what happend with vital functions panels, control
 * if some button was pressed etc. setup panels to vital functions, setBinding
 * for graph and others thinks
 *
 */
public class Controller implements Initializable {

    @FXML
    Button aed;
    @FXML
    Button shock;
    @FXML
    Button changeMode;
    @FXML
    Button closeNIBP;
    @FXML
    Button start;
    @FXML
    Button closeDefibrilator;

    @FXML
    Button lowImpedanceButton;
    @FXML
    Button mediumImpedanceButton;
    @FXML
    Button highImpedanceButton;
    @FXML
    Button NIBPButton;

    @FXML
    ProgressBar reload;
    @FXML
    ProgressBar NIBPprogress;
    @FXML
    ProgressBar analysaProgress;
    @FXML
    ProgressBar poweringOnProgress;

    @FXML
    Label powerinOnLabel;

    @FXML
    Button energy50;
    @FXML
    Button energy100;
    @FXML
    Button energy150;
    @FXML
    Button energy200;
    @FXML
    Label NIBPmodeLabel;
    @FXML
    Label NIBPmodeValueLabel;
    @FXML
    Label NIBPpressureLabel;
    @FXML
    Label NIBPpressure2Label;
    @FXML
    Label power;
    @FXML
    Label timeTotalLabel;
    @FXML
    Label timeLastLabel;
    @FXML
    Label numberOfShocksLabel;
    @FXML
    Label typeOfDefibrilator;

    @FXML
    Label NIBPtime;

    @FXML
    GridPane defibrilator;
    @FXML
    GridPane firstGraph;
    @FXML
    GridPane secondGraph;
    @FXML
    GridPane thirdGraph;
    @FXML
    GridPane fourthGraph;
    @FXML
    GridPane fifthGraph;
    @FXML
    GridPane valuesFromRemoter;
    @FXML
    GridPane powerOn;

    @FXML
    GridPane NIBPGridPane;
    @FXML
    GridPane NIBPOverview;

    @FXML
    GridPane AEDfunction;
    @FXML
    GridPane SideMenu;

    //AED Menu
    @FXML
    GridPane MenuDefibrilator;

    @FXML
    GridPane manualSetting;

    @FXML
    Label infoDefibrilatorLabel;

    @FXML
    Button metronomButton;
    @FXML
    Label metronomLabel;

    //Top Menu
    @FXML
    MenuItem pauseAplication;
    @FXML
    MenuItem resumeAplication;
    @FXML
    MenuItem shutDownMonitor;
    @FXML
    MenuItem boundariesMenu;
    @FXML
    MenuItem aboutMenu;
    @FXML
    MenuItem settingsMenu;

    @FXML
    CheckMenuItem graph1;
    @FXML
    CheckMenuItem graph2;
    @FXML
    CheckMenuItem graph3;

    @FXML
    Button soundDefibrilator;

    @FXML
    Button soundNIBP;
    @FXML
    Button overViewButton;
    @FXML
    Button powerOnButton;
    @FXML
    Button manualButton;

    @FXML
    CheckBox connectEcgElectrods;
    @FXML
    CheckBox connectTherapyElectrods;

    private ECGData ecgData;
    private ECGLineChart ecgGraph;
    private VitalData vitalData;
    private NIBPHandler NIBPhandler;
    private DefibrilatorHandle defibrilatorHandle;

    private boolean isMetronomOn = false;

    private ArrayList<SimpleVitalFunction> vitalFunctions;

    private int hearthRateIndex;
    private int SpO2Index;
    private int PPIndex;
    private int NIBPIndex;
    private int CO2Index;
    private int TempIndex;

    private ChangingValuesAnimation changingValuesAnimation;
    private ArrayList newValues;
    private Settings settings;
    private SidePanel sp;

    private Timeline poweringOnAnimation;
    
    private boolean ecgSound;

    /**
     * Method initialize() is controller @Override method. Method handle all
     * essential controller setting which need inicialize in start. For example,
     * NIBP handler, defibrilator handler, settings, panels etc.
     *
     * @param location is URL location
     * @param resources is ResourceBundle which connect to preference settings
     * language
     */
    @Override
    public void initialize(URL location, ResourceBundle resources) {

        /**
         * Create and set position for side panel in monitor. In another words,
         * side panel have two grid panels. One have bot buttons for
         * defibrilator (AED or manual setting) with some function. Second have
         * top buttons for NIBP (start measurimg, setting NIBP mode etc.)
         *
         * add side panels to controllers side grid panel
         */
        sp = new SidePanel();
        // Arguments are column, row, column span and row span. The AED menu takes rows 0–1 and the
        // top menu rows 2–3, each two columns wide.
        SideMenu.add(sp.createAEDMenu(), 0, 0, 2, 2);
        SideMenu.add(sp.createTopMenu(), 0, 2, 2, 2);

        // Bottom indices: 0 AED, 1 manual, 2 analysis, 3 reload, 4 shock. Top index 0 is NIBP and
        // 4 is boundaries.
        aed = sp.getBottomButton(0);
        manualButton = sp.getBottomButton(1);
        shock = sp.getBottomButton(4);

        NIBPButton = sp.getTopButton(0);

        /**
         * Initialize defibrilator handler. control and start the right animaton
         * in defibrilator
         */
        defibrilatorHandle = new DefibrilatorHandle(defibrilator, typeOfDefibrilator, power, numberOfShocksLabel,
                timeLastLabel, timeTotalLabel, reload, shock, infoDefibrilatorLabel, analysaProgress, closeDefibrilator);

        /**
         * After create defibrilator handler, we initialize NIBP handler.
         */
        NIBPhandler = new NIBPHandler(NIBPprogress, NIBPmodeLabel, NIBPmodeValueLabel, NIBPpressureLabel,
                NIBPpressure2Label, changeMode, start, NIBPGridPane, NIBPtime, NIBPOverview, closeNIBP);

        /**
         * set all panels invisible, they are shown after powering on animation.
         * Set active impedance button and active energy button at start
         */
        setVisibilityAllComponents(false);
        defibrilatorHandle.setImpedanceFromRemoter(1, lowImpedanceButton, mediumImpedanceButton, highImpedanceButton);
        // energy200 is the one made active. The same call with the clicked button is used by
        // setPowerValue.
        defibrilatorHandle.setActivePowerButton(energy200, energy50, energy100, energy150, energy200);

        /**
         * Bind minimal widths of progress bars to the size of their parents
         */
        reload.minWidthProperty().bind(((GridPane) reload.getParent()).heightProperty().subtract(100));
        // E.g. a parent 500 wide gives a minimum width of 430.
        analysaProgress.minWidthProperty()
                .bind(((GridPane) analysaProgress.getParent()).widthProperty().subtract(70));

        /**
         * At start allow only electrods for ECG
         */
        setElectrodsCheckboxes();

        /**
         * create new changingValuesAnimation which change values in vital
         * function panels. This animaton is unique for entire application. At
         * this moment, still not setup
         */
        changingValuesAnimation = new ChangingValuesAnimation();

        /**
         * All thinks for sound setting
         */
        setSoundButtonDefibrilator();
        setSoundNIBPButton();
        ecgSound = true;

        // With false this only hides panels and sets menu items. It builds nothing, so it may run
        // before settings exists.
        setVisibilityAllComponents(false);

        /**
         * Create new instace of settings => here are stored settings boundaries
         * for vital functions, sound etc. In another words this is instance of
         * entire settings application for setting boundaries, change etc.
         */
        settings = new Settings(soundDefibrilator, soundNIBP);

        /**
         * set buttons in side panel to start some function in defibrilator set
         * main event to button
         */
        setupVitalFunctionsPanels();
        // The setup call just above hands the vital functions to NIBPhandler and settings, so both
        // must be created before it.
        aed.setOnAction((event) -> normalMonitorStart(aed));
        manualButton.setOnAction((event) -> normalMonitorStart(manualButton));
        sp.getBottomButton(2).setOnAction((event) -> runAnalyza());
        sp.getBottomButton(3).setOnAction((event) -> reloadDefibrilator());
        shock.setOnAction((event) -> startShock());
        // Shock starts disabled.
        shock.setDisable(true);

        /**
         * set top button for NIBP
         */
        NIBPButton.setOnAction((event) -> showPressure());
        //Side panel top button for setting boundaries
        sp.getTopButton(4).setOnAction((event) -> setBoundaries());

    }

    /**
     * Return ecgData => ecg graph data handler
     *
     * @return instance of ECGData
     */
    public ECGData getECGData() {
        return ecgData;
    }

    /**
     * Method add ECGLine chart to GridPane as first panel to first zone in
     * monitor
     *
     * @param name name
     * @param chart chart
     */
    public void addFirstGraph(String name, ECGLineChart chart) {
        ecgGraph = chart;
        ecgGraph.setPadding(new Insets(0, 0, 20, 0));
        firstGraph.add(createPanelWithButton(new Label(name), new Button()), 0, 0);
        firstGraph.add(ecgGraph, 1, 0);

    }

    /**
     * Set for GridPane another grid Pane which have two rows. First row is for
     * name of panel where is graph, second row is for button which turns the
     * ECG sound on and off.
     *
     * @param name label with graph name (for example ECG)
     * @param button button for turning ECG sound on and off
     * @return instace of Grid pane
     */
    private GridPane createPanelWithButton(Label name, Button button) {

        GridPane grid = new GridPane();
        name.setFont(Font.font("System", 20));
        name.setPadding(new Insets(3, 0, 0, 0));

        ColumnConstraints column1 = new ColumnConstraints();
        column1.setMinWidth(79);
        // The first row is fixed at 50. The second gets the rest of the first graph's height, e.g.
        // 250 high gives 200.
        RowConstraints row1 = new RowConstraints(50);
        row1.setValignment(VPos.TOP);
        RowConstraints row2 = new RowConstraints();
        row2.minHeightProperty().bind(firstGraph.heightProperty().subtract(50));
        grid.getColumnConstraints().addAll(column1);
        grid.getRowConstraints().addAll(row1, row2);
        grid.add(name, 0, 0);
        grid.add(button, 0, 1);
        // Bound to firstGraph, so this panel fits only the first graph slot.
        grid.minHeightProperty().bind(firstGraph.heightProperty());
        // The constraint was added above, so get(0) exists.
        grid.getColumnConstraints().get(0).setHalignment(HPos.CENTER);

        button.setMinWidth(50);
        button.setMinHeight(40);
        GridPane.setMargin(button, new Insets(0, 0, 35, 12));
        GridPane.setMargin(name, new Insets(0, 0, 0, 10));

        button.setStyle("-fx-cursor: hand;");
        // Starts with the active image, matching ecgSound being true at startup.
        setBackgroundImageOnSoundButton(button, false);

        button.setOnAction((event) -> {
            // The image is chosen from the state before toggling. Passing the old ecgSound as
            // "disabled" shows the new state, e.g. sound on, click, disabled image, ecgSound
            // false.
            setBackgroundImageOnSoundButton(button, ecgSound);
            ecgSound = !ecgSound;
            ecgData.setBeep(ecgSound);
        });

        return grid;

    }

    /**
     * Set background image to button
     *
     * @param button
     * @param disabled true if sounds is disable, else false
     */
    private void setBackgroundImageOnSoundButton(Button button, boolean disabled) {
        String imagePath;
        if (disabled) {
            imagePath = "images/disabledSound.jpg";
        } else {

            imagePath = "images/activeSound.jpg";
        }

        // The path is resolved against this class's package. A missing image gives null and an
        // exception on toExternalForm.
        BackgroundImage background = new BackgroundImage(
                new Image(getClass().getResource(imagePath).toExternalForm()),
                BackgroundRepeat.NO_REPEAT, BackgroundRepeat.NO_REPEAT,
                BackgroundPosition.CENTER, BackgroundSize.DEFAULT);
        button.setBackground(new Background(background));
    }

    /**
     * Method add label and another graph to the given GridPane
     *
     * @param gridIdent GridPane where the graph is added
     * @param name text of the graph label
     * @param chart chart
     */
    private void createNormalGraphPane(GridPane gridIdent, String name, Chart chart) {

        chart.setPadding(new Insets(0, 0, 20, 0));
        Label label = new Label(name);
        label.setFont(Font.font("System", 20));
        label.setPadding(new Insets(3, 0, 0, 0));

        // The grid must already carry a column and a row constraint, or get(0) throws
        // IndexOutOfBoundsException.
        gridIdent.getColumnConstraints().get(0).setHalignment(HPos.CENTER);
        gridIdent.getRowConstraints().get(0).setValignment(VPos.TOP);

        gridIdent.add(label, 0, 0);
        gridIdent.add(chart, 1, 0);
        GridPane.setMargin(label, new Insets(0, 0, 0, 10));
    }

    /**
     * Delete graph from GridPane. For remove graph is necessary enter number of
     * graph as attribute
     *
     * @param number of graph
     */
    public void removeGraph(int number) {
        // Numbers outside 1–5 are ignored.
        switch (number) {
            case 1:
                firstGraph.getChildren().clear();
                break;
            case 2:
                secondGraph.getChildren().clear();
                break;
            case 3:
                thirdGraph.getChildren().clear();
                break;
            case 4:
                fourthGraph.getChildren().clear();
                break;
            case 5:
                fifthGraph.getChildren().clear();
                break;

        }
    }

    /**
     * Exit aplication
     */
    @FXML
    public void exitApplication() {
        // the close request runs Main's handler, which stops the client and the ECG like the close button
        Stage stage = (Stage) valuesFromRemoter.getScene().getWindow();
        stage.fireEvent(new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST));
        Platform.exit();
    }

    /**
     * Set fullscreen monitor application
     */
    @FXML
    public void fullscreen() {
        ((Stage) valuesFromRemoter.getScene().getWindow()).setFullScreen(true);
    }

    /**
     * Show all settings frame
     */
    @FXML
    public void settings() {
        settings.showSettings(Settings.GENERIC_INDEX);
    }

    /**
     * Show settings for boundaries with defaul opened tab
     */
    @FXML
    public void setBoundaries() {
        settings.showSettings(Settings.VITAL_BOUNDARIES_INDEX);
    }

    /**
     * show settings frame with about information
     */
    @FXML
    public void getAbout() {
        settings.showSettings(Settings.ABOUT_INDEX);
    }

    /**
     * Method hide some graph from monitor. This is handle with checkBoxes in
     * menu.
     *
     * @param event
     */
    @FXML
    public void hideGraph(ActionEvent event) {
        // The id is the menu item's fx:id. A ticked item hides its graph.
        String id = ((CheckMenuItem) event.getSource()).getId();
        boolean value = ((CheckMenuItem) event.getSource()).isSelected();
        switch (id) {
            case "graph1":
                firstGraph.setVisible(!value);
                break;
            case "graph2":
                secondGraph.setVisible(!value);
                break;
            case "graph3":
                thirdGraph.setVisible(!value);
                break;
        }
    }

    /**
     * Pause entire aplicaton
     */
    @FXML
    public void pauseAplication() {
        changingValuesAnimation.pauseAnimation();
        defibrilatorHandle.pauseAnimations();
        NIBPhandler.pauseAnimation();
        // Only one of pause and resume is enabled at a time.
        pauseAplication.setDisable(true);
        resumeAplication.setDisable(false);

    }

    /**
     * Continue entire aplicaton
     */
    @FXML
    public void resumeAplication() {
        changingValuesAnimation.resumeAnimation();
        defibrilatorHandle.resumeAnimation();
        NIBPhandler.resumeAnimation();
        pauseAplication.setDisable(false);
        resumeAplication.setDisable(true);
    }

    /**
     * Shut down monitor, call clear methods etc
     */
    @FXML
    public void shutDownMonitor() {
        // Hiding first also disables pause and shutdown. Clearing graphs 1–3 and the bonus panel,
        // and nulling ecgData and vitalFunctions (each clears its panel out of the grid), lets the
        // next power-on rebuild them without duplicates.
        setVisibilityAllComponents(false);
        firstGraph.getParent().setStyle("-fx-background-color: black;");
        changingValuesAnimation.stopAnimation();
        ecgData.clear();
        // With ecgData null, setData ignores further packets until power-on.
        ecgData = null;
        removeGraph(1);
        removeGraph(2);
        removeGraph(3);
        removeGraph(5);
        vitalFunctions.forEach((vital) -> {
            vital.clear();
        });
        vitalFunctions.clear();
        vitalFunctions = null;
        vitalData = null;
        ValuesAboutStateOfAplication.clear();
    }

    /**
     * Start running defibrilator. Method control what defibrilator is choose to
     * run if manual setting or aed
     *
     * @param event ActionEvent occur when ue push to button
     */
    public void defibStart(ActionEvent event) {

        // Same localized text match as in normalMonitorStart.
        if (((Button) event.getSource()).getText().equals(LoadFXMLWithResourceBundle.getLangResource().getString("monitor.userPanel.aed"))
                && powerOn.isVisible()) {
            startPoweringOnAnimation(0.4, true);
            return;
        } else if (powerOn.isVisible()) {
            return;
        }

    }

    /**
     * Method control what panel running defibrilator to run, if manual setting
     * or ADE
     *
     * @param button button was push
     */
    public void normalMonitorStart(Button button) {

        // Matching relies on the button text equaling the localized AED string. With the monitor
        // off, only AED powers it on and then opens AED. Manual does nothing then, and neither
        // button does anything while the defibrillator panel is open.
        if (button.getText().equals(LoadFXMLWithResourceBundle.getLangResource().getString("monitor.userPanel.aed")) && powerOn.isVisible()) {
            startPoweringOnAnimation(0.4, true);
            return;
        } else if (!powerOn.isVisible() && !defibrilator.isVisible()) {

            /**
             * if NIBP is shown and not measuring, just hide it
             */
            if (NIBPGridPane.isVisible() && !NIBPhandler.isNIBPRunning()) {
                hidePressure();
            }
            defibrilatorHandle.defibStart(button.getText(), manualSetting, AEDfunction);

        } else {
            return;
        }
    }

    /**
     * Set active energy button
     *
     * @param event
     */
    public void setPowerValue(ActionEvent event) {
        defibrilatorHandle.setActivePowerButton((Button) event.getSource(), energy50, energy100, energy150, energy200);
    }

    /**
     * Change electrods in defibrilator
     */
    public void changeElectrods() {
        defibrilatorHandle.changeElectrods();
    }

    /**
     * Run animation analyze defibrilator
     */
    public void runAnalyza() {
        // Analysis needs at least one received packet and an open defibrillator panel.
        if (vitalData != null && defibrilator.isVisible()) {
            defibrilatorHandle.runAnalyza(vitalData.getSuccessOfAnalyse());
        } else {
            return;
        }
    }

    /**
     * run animation for reload defibrilator
     */
    public void reloadDefibrilator() {

        // Reload applies only to manual mode with the panel open.
        if (!defibrilatorHandle.isAED() && defibrilator.isVisible()) {
            defibrilatorHandle.reloadDefibrilator(true);
        } else {
            return;
        }

    }

    /**
     * Turn on and off metronome
     */
    @FXML
    public void setMetronom() {
        if (isMetronomOn) {
            isMetronomOn = false;
            metronomButton.setStyle("");
            metronomLabel.setText(LoadFXMLWithResourceBundle.getLangResource().getString("monitor.metronom.off"));
        } else {
            isMetronomOn = true;
            metronomButton.setStyle("-fx-background-color:white; -fx-text-fill:black;");
            metronomLabel.setText(LoadFXMLWithResourceBundle.getLangResource().getString("monitor.metronom.on"));
        }
    }

    /**
     * Set sound button on defibrilator panel, set its text and color etc.
     */
    public void setSoundButtonDefibrilator() {
        soundDefibrilator.setOnAction((event) -> {
            if (defibrilatorHandle.isActiveSound()) {
                defibrilatorHandle.setActiveSounds(false);
                soundDefibrilator.setStyle("-fx-background-color:white; -fx-text-fill:black;");
                soundDefibrilator.setText(LoadFXMLWithResourceBundle.getLangResource().getString("monitor.global.sound"));
            } else {
                defibrilatorHandle.setActiveSounds(true);
                soundDefibrilator.setStyle("");
                soundDefibrilator.setText(LoadFXMLWithResourceBundle.getLangResource().getString("monitor.defibrilator.mute"));
            }
        });

        // fire() runs the handler just installed once, switching the sound state and the button
        // look at startup.
        if (SettingsValues.DEFIBRILATORSound) {
            soundDefibrilator.fire();
        }
    }

    /**
     * Just set two checkBoxes for electrods, one for ECG and one for Defibrilating.
     * Therapy electrods can be chosen only when ECG electrods are chosen.
     */
    public void setElectrodsCheckboxes() {

        connectTherapyElectrods.setDisable(true);
        // Runs on every change of the ECG box, whether from a click or from setSelected. Each
        // change unticks therapy and enables therapy only while ECG is ticked.
        connectEcgElectrods.selectedProperty().addListener((observable, oldValue, newValue) -> {
            connectTherapyElectrods.setDisable(!connectEcgElectrods.isSelected());
            connectTherapyElectrods.setSelected(false);
        });

        // Action handlers fire only on user clicks. Changes coming from the remoter are passed on
        // in setElectrodes instead.
        connectEcgElectrods.setOnAction((event) -> {
            defibrilatorHandle.setElectrods(connectEcgElectrods.isSelected(), connectTherapyElectrods.isSelected());
        });

        connectTherapyElectrods.setOnAction((event) -> {
            defibrilatorHandle.setElectrods(connectEcgElectrods.isSelected(), connectTherapyElectrods.isSelected());
        });
    }

    /**
     * Call method which will check it everything available for shock and send
     * update values in simulation vital function
     */
    public void startShock() {
        defibrilatorHandle.startShock();
        // The resuscitation values are applied only when the last packet carried a resuscitation
        // curve.
        if (vitalData != null && vitalData.getResurectionEcg() != null) {
            ecgData.sendCurve(setEcgData(vitalData.getResurectionEcg()));
            vitalFunctions.get(hearthRateIndex).setActualValue(80.0);
            vitalFunctions.get(PPIndex).setActualValue(35.0);
            vitalFunctions.get(CO2Index).setActualValue(58.0);
            vitalFunctions.get(SpO2Index).setActualValue(32.0);

            // These are the targets of the value animation, while the lines above set the
            // displayed values at once. vitalData is non-null only after setData has filled
            // newValues, so every index exists.
            newValues.set(hearthRateIndex, 80.0);
            newValues.set(PPIndex, 72.0);
            newValues.set(CO2Index, 42.0);
            newValues.set(SpO2Index, 85.0);
        }
    }

    /**
     * Hide defibrilator panels
     */
    public void hideDefibrilator() {
        ValuesAboutStateOfAplication.isDefibrilatorManualOn = false;
        ValuesAboutStateOfAplication.isDefibrilatorAEDOn = false;
        defibrilatorHandle.hideDefibrilator();
    }

    /**
     * show NIBP grids panels
     */
    public void showPressure() {
        // The global flag is kept in step with the panel's visibility.
        ValuesAboutStateOfAplication.isNIBPON = true;
        NIBPhandler.showPressure();
    }

    /**
     * hide NIBP panels
     */
    public void hidePressure() {
        ValuesAboutStateOfAplication.isNIBPON = false;
        NIBPhandler.hidePressure();
    }

    /**
     * start running NIBP animation => start measure
     */
    public void runPressure() {

        // Without a received packet no measurement starts.
        if (vitalData != null) {
            NIBPhandler.runPressure(vitalData.getSysPressure(), vitalData.getDiaPressure());
        }

    }

    /**
     * set mode for measure in NIBP
     */
    public void setNIBPmode() {
        NIBPhandler.setMode();
    }

    /**
     * show all history from previous measuring
     */
    public void showOverview() {
        if (NIBPOverview.isVisible()) {
            NIBPOverview.setVisible(false);
            overViewButton.setStyle("");
        } else {
            NIBPOverview.setVisible(true);
            NIBPhandler.showOverview();
            overViewButton.setStyle("-fx-background-color:white; -fx-text-fill:black;");

        }
    }

    /**
     * set sound button on NIBP panel, set its text and color etc.
     */
    public void setSoundNIBPButton() {
        soundNIBP.setOnAction((event) -> {
            if (NIBPhandler.getVolumeActive()) {
                // Volume 0 mutes and 5 is the level restored on unmute.
                NIBPhandler.setVolume(0);
                soundNIBP.setText(LoadFXMLWithResourceBundle.getLangResource().getString("monitor.global.sound"));
                soundNIBP.setStyle("-fx-background-color:white; -fx-text-fill:black;");
            } else {
                NIBPhandler.setVolume(5);
                soundNIBP.setText(LoadFXMLWithResourceBundle.getLangResource().getString("monitor.nibp.mute"));
                soundNIBP.setStyle("");
            }
        });
        if (SettingsValues.NIBPSound) {
            soundNIBP.fire();
        }
    }

    /**
     * After start monitor user give power on button, this method create
     * animation for powering on
     *
     * @param time
     * @param aedStart
     */
    private void startPoweringOnAnimation(double time, boolean aedStart) {
        poweringOnProgress.setVisible(true);
        powerinOnLabel.setVisible(true);

        // Already powered on: show everything at once without animating.
        if (ValuesAboutStateOfAplication.isMonitorTurnON) {
            setVisibilityAllComponents(true);
            return;
        }
        // The null check keeps a second press from starting a second timeline while one is
        // running.
        if (poweringOnAnimation == null) {
            // Resumes from the progress stored by an earlier, unfinished start.
            poweringOnProgress.setProgress(ValuesAboutStateOfAplication.valuesLoadingMonitor);
            // Each tick adds 0.05, so about 20 ticks fill the bar. With 0.4 s per tick that takes
            // about 8 s, with 0.6 s about 12 s, less if resumed from stored progress.
            poweringOnAnimation = new Timeline(new KeyFrame(Duration.seconds(time), event -> {
                poweringOnAnimation(aedStart);

            }));

            poweringOnAnimation.setCycleCount((Animation.INDEFINITE));
            poweringOnAnimation.playFromStart();

        }

    }

    /**
     * Method handle progress bar in animation of showing entire monitor.
     * Animation ends when progress bar in progress bar value 1 - full.
     *
     * @param aedStart if startPoweringOnAnimation(...) called with active aed
     * started thru button for defibrilator (AED or manual sutting)
     */
    private void poweringOnAnimation(boolean aedStart) {
        poweringOnProgress.setProgress(poweringOnProgress.getProgress() + 0.05);
        // Progress is kept in shared state so a later start continues from here.
        ValuesAboutStateOfAplication.valuesLoadingMonitor = poweringOnProgress.getProgress();
        if (poweringOnProgress.getProgress() >= 1.0) {
            poweringOnAnimation.stop();
            poweringOnAnimation = null;
            poweringOnProgress.setVisible(false);
            powerinOnLabel.setVisible(false);
            poweringOnProgress.setProgress(0);
            setVisibilityAllComponents(true);
            // Once set, later starts skip the animation and just show the components.
            ValuesAboutStateOfAplication.isMonitorTurnON = true;
            if (aedStart) {
                // AED is started by its localized label, the same text normalMonitorStart compares
                // against.
                defibrilatorHandle.defibStart(LoadFXMLWithResourceBundle.getLangResource().getString("monitor.userPanel.aed"), manualSetting, AEDfunction);
            }
        }
    }

    public void showAppComponents() {
        startPoweringOnAnimation(0.6, false);
    }

    /**
     * Method set visibility all components in monitor except Grid panels which
     * is normaly hide or show with another steps
     *
     * @param visible visible
     */
    private void setVisibilityAllComponents(boolean visible) {
        // Order matters: ECG data must exist and the vital panels must be built before the
        // bindings, whose listeners use both.
        if (visible) {
            setECGData();
            firstGraph.getParent().setStyle("-fx-background-color:whitesmoke");
            setupVitalFunctionsPanels();
            setBindingFromVitalFunctionsToGraph();
            BonusPanel bp = new BonusPanel();
            fifthGraph.add(bp.createBonusPanel(), 0, 0);
        }
        firstGraph.setVisible(visible);
        secondGraph.setVisible(visible);
        thirdGraph.setVisible(visible);
        fourthGraph.setVisible(visible);
        fifthGraph.setVisible(visible);

        valuesFromRemoter.setVisible(visible);

        // NIBP and defibrillator panels are always hidden here, whatever the flag. They are opened
        // by their own buttons.
        NIBPGridPane.setVisible(false);
        defibrilator.setVisible(false);

        pauseAplication.setDisable(!visible);
        resumeAplication.setDisable(true);

        shutDownMonitor.setDisable(!visible);
        graph1.setDisable(!visible);
        graph2.setDisable(!visible);
        graph3.setDisable(!visible);

        // The power-on panel is shown exactly when the rest is hidden.
        powerOn.setVisible(!visible);
        NIBPButton.setVisible(visible);
    }

    /**
     * Method set main vital function panels in monitor. Futher it sets vital
     * function panels to NIBPHandler and Settings class.
     */
    private void setupVitalFunctionsPanels() {
        // Built once. Shutdown sets the list to null, so the next power-on builds it again.
        if (vitalFunctions == null) {
            vitalFunctions = new ArrayList<>();
            vitalFunctions.add(new SimpleVitalFunction(SettingsValues.HRshorcut, "l/min", SettingsValues.HRmin, SettingsValues.HRmax, SettingsValues.getColorToVitalFunctionByIndex(0), 1, 300));
            // Each index is read right after its add, so reordering the adds keeps lookups right.
            // The index is also the panel's column below.
            hearthRateIndex = vitalFunctions.size() - 1;
            vitalFunctions.add(new SimpleVitalFunction(SettingsValues.SPO2shorcut, "%", SettingsValues.SPO2min, SettingsValues.SPO2max, SettingsValues.getColorToVitalFunctionByIndex(1), 1, 100));
            SpO2Index = vitalFunctions.size() - 1;
            vitalFunctions.add(new SimpleVitalFunction(SettingsValues.PPshorcut, "l/min", SettingsValues.PPmin, SettingsValues.PPmax, SettingsValues.getColorToVitalFunctionByIndex(2), 1, 300));
            PPIndex = vitalFunctions.size() - 1;
            vitalFunctions.add(new NIBPVitalFunction(SettingsValues.NIBPshorcut, "mmHg", SettingsValues.getColorToVitalFunctionByIndex(3)));
            NIBPIndex = vitalFunctions.size() - 1;
            vitalFunctions.add(new SimpleVitalFunction(SettingsValues.ETCO2shorcut, "mmHg", SettingsValues.ETCO2min, SettingsValues.ETCO2max, SettingsValues.getColorToVitalFunctionByIndex(4), 1, 60));
            CO2Index = vitalFunctions.size() - 1;
            vitalFunctions.add(new TempVitalFunction(SettingsValues.TEMPshorcut, "°C", SettingsValues.TEMPmin, SettingsValues.TEMPmax, SettingsValues.getColorToVitalFunctionByIndex(5), 15, 45));
            TempIndex = vitalFunctions.size() - 1;

            for (int idx = 0; idx < vitalFunctions.size(); idx++) {
                valuesFromRemoter.add(vitalFunctions.get(idx).getPanel(), idx, 0);
            }

            // The cast holds only while NIBPIndex points at the NIBPVitalFunction added above.
            NIBPhandler.setNibpVitalFunction((NIBPVitalFunction) vitalFunctions.get(NIBPIndex));
            settings.setVitalFunctions(vitalFunctions);
            // The same list object is shared with settings and the global state, not a copy.
            ValuesAboutStateOfAplication.vitalFunctions = vitalFunctions;
        }

    }

    /**
     * Method create binding between vital function and ecg graph, and define
     * mechanism for update value in graph
     */
    private void setBindingFromVitalFunctionsToGraph() {
        vitalFunctions.get(hearthRateIndex).getActualValueProperty().addListener((observableValue, oldValue, newValue) -> {
            // The ECG and CO2 graphs follow the value only while getChangeComplete() is false.
            if (!vitalFunctions.get(hearthRateIndex).getChangeComplete()) {
                ecgData.setHR(newValue.intValue());
            }
        });

        vitalFunctions.get(CO2Index).getActualValueProperty().addListener((observableValue, oldValue, newValue) -> {
            if (!vitalFunctions.get(CO2Index).getChangeComplete()) {
                ecgData.getGraphCO2().setCO2(newValue.intValue());
            }
        });
    }

    /**
     * method handle setup receive vital data for entire monitor. Set voltages
     * etc
     *
     * @param data receive data contain vital data
     */
    public void setData(VitalData data) {
        // Packets received before power-on or after shutdown (ecgData null) are dropped.
        if (ecgData == null) {
            return;
        }

        // The update runs once, 0.1 s later, from a Timeline, so its body executes on the JavaFX
        // application thread.
        Timeline timeline = new Timeline(new KeyFrame(Duration.seconds(0.1), event -> {

            if (data.isFibrilation()) {
                ecgData.setHR(data.getHeartRate());
                vitalFunctions.get(hearthRateIndex).setActualValue(data.getHeartRate());
                ecgData.sendCurve(setEcgData(data.getEcg()));

            } else {

                // handleECGCurveData compares the incoming packet against vitalData, so vitalData
                // must still hold the previous packet at this point. That is why it is replaced
                // only further down.
                handleECGCurveData(data.getAsystolia(), data.getEcg());
                handleDataForGraphAfterReceive(data.getHeartRate(), data.getCO2());

            }

            // The same call sets impedance 1 at startup in initialize.
            defibrilatorHandle.setImpedanceFromRemoter(data.getImpedance(), lowImpedanceButton, mediumImpedanceButton, highImpedanceButton);

            setElectrodes(data);

            // Stored only after the comparisons above. Moving this earlier would make every packet
            // look unchanged to handleECGCurveData.
            vitalData = data;
            changingValuesAnimation.changeValues(vitalFunctions, createListWithNewValuesFromVitalData(vitalData));
            ValuesAboutStateOfAplication.changingValuesAnimation = changingValuesAnimation;
            ValuesAboutStateOfAplication.actualVitalData = vitalData;
        }));

        timeline.setCycleCount(1);
        timeline.play();
    }

    /**
     * Connect electrods from remoter
     *
     * @param data
     */
    private void setElectrodes(VitalData data) {
        if (!data.getElectrodesWasChange()) {
            return;
        }

        if (connectEcgElectrods.isSelected() != data.getConnectECG() || connectTherapyElectrods.isSelected() != data.getConnectTerapy()) {
            // ECG must be set before therapy. The ECG listener unticks therapy whenever ECG
            // changes, so the reverse order would lose a requested therapy connection.
            connectEcgElectrods.setSelected(data.getConnectECG());
            connectTherapyElectrods.setSelected(data.getConnectTerapy());
            // setSelected does not fire setOnAction, so the handler is told explicitly here. The
            // check above skips this when both boxes already match the packet.
            defibrilatorHandle.setElectrods(data.getConnectECG(), data.getConnectTerapy());
        }
    }

    /**
     * Method which set what type if ecg is send or if is asystolia etc
     *
     * @param asystolia true if is situation that is asystolia, else false
     * @param ecgCurve ECG curve send from remoter
     */
    private void handleECGCurveData(boolean asystolia, List<float[][]> ecgCurve) {

        // A packet with neither asystole nor a curve leaves the current trace as it is.
        if (!asystolia && ecgCurve == null) {
            return;
        }
        
        if (vitalData != null) {

            // Asystole is drawn only on the change from a non-asystole packet. Later asystole
            // packets fall through both checks and redraw nothing.
            if (asystolia && !vitalData.getAsystolia()) {
                ecgData.plotAsystolie();
                ecgData.setHR(1);
                return;
            }

            // List.equals compares the float[][] elements by identity. So only the very same array
            // objects count as the same curve, and any other list is resent.
            if (!asystolia && !ecgCurve.equals(vitalData.getEcg())) {
                ecgData.sendCurve(setEcgData(ecgCurve));
            }
        } else {
            if (asystolia) {
                ecgData.setHR(1);
                ecgData.plotAsystolie();
            } else {
                ecgData.sendCurve(setEcgData(ecgCurve));
            }
        }

    }

    /**
     * Method which set what type of data we send to graph. Some situation for
     * example for not connected we handle with this method
     *
     * @param hearthRate heart rate send from remoter
     * @param co2 CO2 send from remoter
     */
    private void handleDataForGraphAfterReceive(int hearthRate, int co2) {
        // A negative heart rate marks the ECG as not connected. HR is forced to 1 while that trace
        // is shown.
        if (hearthRate < 0) {

            ecgData.setHR(1);
            ecgData.notConnected();

        }
    }

    /**
     * Method set visible drawned curve for ECG
     *
     * @param ecg array contain points for ECG curve
     * @return ObservableList which will show on graph
     */
    public static ObservableList<ObservableList<ECGPoint>> setEcgData(List<float[][]> ecg) {
        // Null in gives null out, and callers pass that straight to sendCurve.
        if (ecg == null) {
            return null;
        }

        ObservableList<ObservableList<ECGPoint>> ecgDrawData = FXCollections.observableArrayList();

        for (float[][] actualEcg : ecg) {
            ObservableList<ECGPoint> chartPoints = FXCollections.observableArrayList();
            for (float[] point : actualEcg) {
                // Every point needs at least three floats, taken in this order, or an
                // ArrayIndexOutOfBoundsException is thrown.
                chartPoints.add(new ECGPoint(point[0], point[1], point[2]));
            }
            ecgDrawData.add(chartPoints);
        }

        return ecgDrawData;

    }

    /**
     * Create new bject for ecg graph data and set visible return object, add
     * graph to GridPane
     */
    private void setECGData() {
        // Created once. Shutdown sets ecgData to null, so the next power-on creates it and both
        // graphs again.
        if (ecgData == null) {
            ecgData = new ECGData();
            addFirstGraph("ECG1", ecgData.getGraphECG1());
            createNormalGraphPane(secondGraph, "CO2", ecgData.getGraphCO2());

        }
    }

    /**
     * Method create list which hold new values for vital functions. This list
     * field handle animation, whete thru this method pass values
     *
     * @param data recive all vital data info
     * @return return ArrayList contain new values for vital functions
     */
    private ArrayList createListWithNewValuesFromVitalData(VitalData data) {
        if (newValues == null) {
            newValues = new ArrayList();
        }
        // The same list is refilled, so the animation keeps it and its size stays six.
        newValues.clear();
        // Multiplying by 1.0 stores Double values.
        newValues.add(hearthRateIndex, data.getHeartRate() * 1.0);
        newValues.add(SpO2Index, data.getSpO2() * 1.0);
        newValues.add(PPIndex, data.getPP() * 1.0);
        newValues.add(NIBPIndex, 0.0);
        newValues.add(CO2Index, data.getCO2() * 1.0);
        // A non-numeric temperature throws NumberFormatException, and a null one throws
        // NullPointerException.
        newValues.add(TempIndex, Double.parseDouble(data.getTemperature()));
        return newValues;
    }

    /**
     * Method clear all thinks. calls cleat method from all handlers
     */
    public void clear() {
        defibrilatorHandle.clear();
        NIBPhandler.clear();
        changingValuesAnimation.stopAnimation();
    }

}
