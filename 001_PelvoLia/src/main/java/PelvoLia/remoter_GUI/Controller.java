/*
 * Drives the remote control window: the user sets vital values on eight vertical sliders, picks an
 * ECG curve and defibrillator options, and queues the result as timed records that are sent to a
 * monitor device one at a time. prepareData turns the form into a VitalData,
 * addToQueryToSendInFuture appends it to the data list, which the query table mirrors, and a
 * one-second timeline counts the head record's time down and hands it to the Server when it runs
 * out. The send flag gates that countdown, and selectQueryIndex tracks which row is loaded into
 * the form for editing. The fibrilation and asystolia flags are set while the chosen curve is
 * read, and they override slider values until the record is added or saved.
 */
package PelvoLia.remoter_GUI;

import Language.LoadFXMLWithResourceBundle;

import IxteNor.com_protocol.Server;
import IxteNor.com_protocol.VitalData;

import PelvoLia.remoter_GUI.settings_remoter.Settings;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.Slider;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;
import javafx.util.Duration;

/**
 * The Remoter screen controller
 *
 */
public class Controller implements Initializable {
    /**
     * Each stack holds a rotated progress bar under its slider; both are built in
     * setSlidersLayout, not in FXML.
     */
    @FXML
    StackPane heartRateStack, ppStack, sysPressureStack, diaPressureStack, respirationRateStack, spo2Stack, co2Stack,
            temperatureStack;

    @FXML
    TabPane userPanels;
    @FXML
    Label heartRateLabel, ppLabel, sysPressureLabel, diaPressureLabel, respirationRateLabel, statusOfConnectionLabel,
            spo2Label, co2Label, time, temperatureLabel;
    @FXML
    Circle statusOfConnectionCircle;
    @FXML
    TableView queryTable;
    @FXML
    TableColumn nameOfCurveColumn, timeOfCurveColumn;
    @FXML
    CheckBox successOfAnalysesChB, connectECGElectrodsChB, connectElectrodsForTerapyChB, successOfDefibrilationChB,
    hearthRateChB, PPChB, systolicPressureChB, diastolicPressureChB, respiratoryRateChB, SPO2ChB, ETCO2ChB, temperatureChB;
    /**
     * setToggleButtons groups these so that one always stays selected; minutes makes the +/-
     * buttons step the time by 60 and seconds by 1.
     */
    @FXML
    ToggleButton minutes, seconds;

    @FXML
    ComboBox impendaceCB;

    @FXML
    Button addToQueryButton, newTaskButton, updateQueryButton, cancelUpdateQueryButton, reconnectButton, sendButton;

    @FXML
    GridPane columnWidthGridPane;

    @FXML
    private ListView graphList;

    /**
     * When selected, every change to a defibrillator control queues a record at once through
     * sendDefibrilatorDataNow.
     */
    @FXML
    CheckMenuItem defibrilatorSendImmediately;
    /**
     * Filled in initialize with every curve except Asystolie; prepareData reads it only when
     * defibrillation success is checked.
     */
    @FXML ComboBox curveOfResurection;

    /**
     * Variables declaration
     */
    private boolean fibrilation;

    /**
     * Created in setSlidersLayout rather than injected, so they are null until initialize has run
     * that step.
     */
    private Slider ppSlider, sysPressureSlider, diaPressureSlider, temperatureSlider,
            respirationRateSlider, spo2Slider, co2Slider, heartRateSlider;

    private Timeline setTimeAnimation;

    /**
     * Queue of pending records; the head at index 0 is the next one counted down and sent.
     * queryTable holds its own copy of these items, so every add or remove here is mirrored there,
     * either by refilling the table or by removing the same index.
     */
    private ObservableList<QuerySendData> data;

    /**
     * -1 means no row is loaded into the form; removals ahead of it decrement it so it keeps
     * pointing at the same record.
     */
    private int selectQueryIndex; //index of selected query

    /**
     * Set as a side effect of getGraphData and cleared after a record is added or saved; null
     * means no curve was selected.
     */
    private String curveName;

    /**
     * send enables the countdown in sendDataPrepare and drops back to false once the queue is
     * empty or a STOP record is reached. asystolia, like fibrilation, is set by retrieveECGData
     * and makes getSliderValue substitute fixed values.
     */
    private boolean send, asystolia;

    /**
     * Seconds added or removed per +/- step: 1, or 60 while the minutes toggle is selected.
     */
    private int minuteKoeficient;

    /**
     * Set when an electrode checkbox changes, carried in each VitalData, and cleared only after an
     * immediate defibrillator send.
     */
    private boolean electrodesWasChange;




    /**
     * Order matters here: setSlidersLayout creates the sliders that settingUpBinding and the reset
     * methods use, and the graph list must be filled before its items are copied into
     * curveOfResurection. The timer's first tick is one second away, so data, which is assigned a
     * few lines below, is expected to be set before sendDataPrepare reads it.
     */
    public void initialize(URL location, ResourceBundle resources) {
        //Set default variables
        setListOfGraphs();
        timerRun();
        this.send = false;
        this.fibrilation = false;
        this.minuteKoeficient = 1;
        this.selectQueryIndex = -1;
        data = FXCollections.observableArrayList();
        this.asystolia = false;

        settingUpTable();
        this.electrodesWasChange = false;

        setSlidersLayout();

        settingUpBinding();

        cancelUpdateQueryButton.setOnAction(event -> cancelUpdateAction());
        updateQueryButton.setOnAction(event -> saveChangesQuery());

        // The window starts disconnected, with the send button disabled and the reconnect button
        // visible, until a send succeeds.
        setStatusOfConnection(false);

        setToggleButtons();

        setDefibrilatorRetrieverData();

        // Asystolie is left out; retrieveECGData returns no data for it and would set the
        // asystolia flag.
        graphList.getItems().forEach((o) -> {
            if (!o.equals("Asystolie")) {
                curveOfResurection.getItems().add(o);
            }
        });
        curveOfResurection.getSelectionModel().select(0);

        impendaceCB.getItems().setAll(FXCollections.observableArrayList(
                LoadFXMLWithResourceBundle.getLangResource().getString("monitor.defibrilator.impedance.low"),
                LoadFXMLWithResourceBundle.getLangResource().getString("monitor.defibrilator.impedance.medium"),
                LoadFXMLWithResourceBundle.getLangResource().getString("monitor.defibrilator.impedance.high")));
        // Index 1 is the medium entry; getImpendace reports this index, with 0 for low, 1 for
        // medium and 2 for high.
        impendaceCB.getSelectionModel().select(1);
    }

    public void exitApplication() {
        // the close request runs Main's handler, which stops the server like the close button
        Stage stage = (Stage) time.getScene().getWindow();
        // fireEvent dispatches synchronously, so the close handlers have run before Platform.exit
        // ends the FX toolkit.
        stage.fireEvent(new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST));
        Platform.exit();
    }

    //Set window to full screen
    public void fullscreen() {
        Stage stage = (Stage) time.getScene().getWindow();
        stage.setFullScreen(true);
    }

    /**
     *
     * Open Setting, enable user to change system Setting
     */
    @FXML
    public void settings() {
        Settings settings = new Settings();
        // Opens the settings view on the page given by ABOUT_INDEX.
        settings.showSettings(Settings.ABOUT_INDEX);
    }

    /**
     * Get temperature
     * @return temperature in temperatureSlider
     */
    public String getTemperatureSliderValue() {
        // Rounds half up to one decimal, then drops a zero fraction. For example, 36.96 becomes
        // 37.0 and is returned as "37", while 36.94 is returned as "36.9".
        BigDecimal bd = new BigDecimal(temperatureSlider.getValue());
        bd = bd.setScale(1, RoundingMode.HALF_UP);
        double number = bd.doubleValue();

        if(number%1!=0){
            return  "" + number;
        }
        int n = (int)number;
        return "" + n;

    }

    /**
     * Get slider values
     * @param slider
     * @param valueIfFibrilation set value to send if fibrilation is checked in FXML
     * @param valueIfAsystolia set value to send if asystolie is checked in FXML
     * @return
     */
    public double getSliderValue(Slider slider, int valueIfFibrilation,  int valueIfAsystolia) {
        // -1 means no override for that state. Fibrillation is checked before asystole, and in
        // fibrillation the slider itself is moved so its label and bar show the value that is
        // sent; the asystole value is returned without moving the slider. Example: for heart rate
        // in fibrillation this returns 120, whatever the slider held.
        if (this.fibrilation) {
            if (valueIfFibrilation!=-1) {
                slider.setValue(valueIfFibrilation);
                return valueIfFibrilation;
            }
        }
        if (this.asystolia) {
            if (valueIfAsystolia!=-1) {
                return valueIfAsystolia;
            }
        }
        return slider.getValue();
    }

    /**
     * Get time in field Time
     * @return time in int
     */
    public int getTime() {
        // Reads the countdown label; setTime keeps it an integer from 0 to 999, so the parse
        // relies on that format.
        return Integer.parseInt(time.getText());
    }

    /**
     * Get success of analyses in FXML
     * @return true if analyses row is success
     */
    public boolean getSuccessOfAnalyses() {
        return successOfAnalysesChB.isSelected();
    }

    /**
     * Get success of defibrilation in FXML
     * @return true if success of defibrilation row is success
     */
    public boolean getSuccessOfDefibrilation() {
        return successOfDefibrilationChB.isSelected();
    }

    /**
     *
     * @return Impedance as int from 0 to 2 corresponding to low, medium, high as impedance
     */
    public int getImpendace(){
        // getSelectedIndex gives -1 when nothing is selected.
        return this.impendaceCB.getSelectionModel().getSelectedIndex();
    }

    /**
     * Set time in time field
     * @param newTime time to set
     */
    public void setTime(int newTime) {
        // Clamps to 0..999, so -5 shows 0 and 1010 shows 999.
        if (newTime >= 0) {
            if (newTime>999) {
                time.setText("999");
            }
            else {
                time.setText("" + newTime);
            }
        } else {
            time.setText("0");
        }
    }

    /**
     * Set list of curves
     */
    private void setListOfGraphs() {
        // These exact strings are matched in retrieveECGData and against stored curve names in
        // loadValuesFromQuery, so renaming one here breaks both lookups.
        graphList.setItems(FXCollections.observableArrayList(
                "Sinus rhythm", "Sinus AMI ST elevation", "1 AV block",
                "2 AV block type 1", "2 AV block type 2", "3 AV block",
                "Ventricular fibrillation", "Ventricular tachykardia", "Asystolie"));

        // Starts with the first curve selected so getGraphData has a name to return.
        graphList.getSelectionModel().select(0);
    }

    /**
     * Set binding for sliders
     * @param slider  slider to set
     * @param label label to set
     */
    private void setBindingOfSliders(Slider slider, Label label) {
        // Temperature keeps one decimal through getTemperatureSliderValue; the other labels show
        // the value truncated to an int, so 72.8 shows 72. Labels update only when the slider
        // value changes.
        if (slider.equals(temperatureSlider) ) {
            slider.valueProperty().addListener(observable -> label.textProperty().setValue(getTemperatureSliderValue()));
        }
        else slider.valueProperty().addListener(observable -> label.textProperty().setValue(String.valueOf((int) slider.getValue())));
    }

    /**
     * set default values of all field
     */
    private void setZeroValues() {
        // Each slider goes to its minimum rather than zero: 1 for most of them and 15 for
        // temperature.
        diaPressureSlider.setValue(diaPressureSlider.getMin());
        heartRateSlider.setValue(heartRateSlider.getMin());
        spo2Slider.setValue(spo2Slider.getMin());
        co2Slider.setValue(co2Slider.getMin());
        respirationRateSlider.setValue(respirationRateSlider.getMin());
        temperatureSlider.setValue(temperatureSlider.getMin());

        ppSlider.setValue(ppSlider.getMin());
        sysPressureSlider.setValue(sysPressureSlider.getMin());

        setTime(0);
    }

    /**
     * Set default values to all fields
     */
    @FXML
    public void resetAllValues() {
        // Besides resetting the sliders to their minimums, this unchecks all defibrillator
        // options, selects medium impedance, re-checks every vital so that all of them are sent,
        // and returns the time step to seconds.
        setZeroValues();

        this.successOfDefibrilationChB.setSelected(false);
        this.successOfAnalysesChB.setSelected(false);
        this.impendaceCB.getSelectionModel().select(1);
        this.connectECGElectrodsChB.setSelected(false);
        this.connectElectrodsForTerapyChB.setSelected(false);

        PPChB.setSelected(true);
        ETCO2ChB.setSelected(true);
        SPO2ChB.setSelected(true);
        temperatureChB.setSelected(true);
        hearthRateChB.setSelected(true);
        systolicPressureChB.setSelected(true);
        diastolicPressureChB.setSelected(true);
        respiratoryRateChB.setSelected(true);
        // Selecting seconds fires the toggle listener, which sets the step back to 1.
        seconds.setSelected(true);


    }

    public void setTimeByOne(MouseEvent e) {
        // Steps the time once, for the button that raised the event.
        this.handleSettingTime((Button) e.getSource());
    }


   /**
    * set time if pressed button (+, - )
    * @param event
    */
    @FXML
    public void startSetTimeAnimation(MouseEvent event) {

        //Use Timeline to repeatedly execute an operation at fixed interval.
        setTimeAnimation = new Timeline(new KeyFrame(
                Duration.seconds(0.4),
                e -> {
                    // event is the press that started the timeline, so the same button is stepped
                    // on every repeat.
                    Button b = (Button) event.getSource();
                    if (event.isPrimaryButtonDown()) {
                        this.handleSettingTime(b);
                    }
                }));
        // Repeats every 0.4 s, with the first step after 0.4 s, until stopSetTimeAnimation stops
        // it.
        setTimeAnimation.setCycleCount(Animation.INDEFINITE);
        setTimeAnimation.play();
    }

    private void handleSettingTime(Button button) {

        // Dispatches on the button caption, so only buttons labelled exactly + or - change the
        // time. The step is minuteKoeficient, for example 60 with minutes chosen, and setTime
        // clamps the result.
        switch (button.getText()) {
            case ("+"):
                this.setTime(this.getTime() + minuteKoeficient);
                break;
            case ("-"):
                this.setTime(this.getTime() - minuteKoeficient);
                break;
        }
    }

    @FXML
    public void stopSetTimeAnimation() {
        // Expects startSetTimeAnimation to have run first; the field is cleared so that the next
        // press builds a new timeline.
        this.setTimeAnimation.stop();
        this.setTimeAnimation = null;
    }

    /**
     * Hide or show buttons for updating or delete loaded query
     * @param show
     */
    private void showUpdateItem(boolean show) {
        // Edit mode shows update and cancel and hides add and new; the two sets are never visible
        // together.
        this.updateQueryButton.setVisible(show);
        this.cancelUpdateQueryButton.setVisible(show);
        this.addToQueryButton.setVisible(!show);
        this.newTaskButton.setVisible(!show);
    }

    /**
     * Start sending data
     */
    @FXML
    protected void handleSendButtonAction() {
        // If nothing is queued, the current form is queued as a record so the countdown has
        // something to send.
        this.send = true;
        if (this.data.isEmpty())
            addToQueryToSendInFuture();

        }

    public java.util.List<float[][]> getGraphData() {
        // Also sets curveName, which addToQueryToSendInFuture and saveChangesQuery read right
        // after prepareData; with no selection curveName becomes null and no data is returned.
        if (graphList.getSelectionModel().getSelectedItems().isEmpty()) {
            curveName = null;
            return null;
        }
        curveName = graphList.getSelectionModel().getSelectedItem().toString();

        return retrieveECGData(curveName);
    }

    private java.util.List<float[][]> retrieveECGData(String curveName) {
        // Loads ECG data for a curve name, and names not listed here return null. Ventricular
        // fibrillation and Asystolie also set their flags, and Asystolie returns null because it
        // has no curve data.
        switch (curveName) {
            case ("Sinus rhythm"):
                return ECGParser.loadECGData(ECGParser.NORMAL_SIN);
            case ("Sinus AMI ST elevation"):
                return ECGParser.loadECGData(ECGParser.STEMI);
            case ("1 AV block"):
                return ECGParser.loadECGData(ECGParser.AV_BLOCK_1);
            case ("2 AV block type 1"):
                return ECGParser.loadECGData(ECGParser.AV_BLOCK_2_TYPE1);
            case ("2 AV block type 2"):
                return ECGParser.loadECGData(ECGParser.AV_BLOCK_2_TYPE2);
            case ("3 AV block"):
                return ECGParser.loadECGData(ECGParser.AV_BLOCK_3);
            case ("Ventricular fibrillation"):
                this.fibrilation = true;
                return ECGParser.loadECGData(ECGParser.VF);
            case ("Ventricular tachykardia"):
                return ECGParser.loadECGData(ECGParser.VT);
            case ("Asystolie"):
                this.asystolia = true;
                break;
        }
        return null;
    }


    /**
     * Add task to send in future in query
     */
    @FXML
    public void addToQueryToSendInFuture() {
        // prepareData runs first because it calls getGraphData, which sets curveName and the curve
        // flags that are checked below.
        this.data.add(new QuerySendData(this.getTime(), true, this.prepareData()));
        QuerySendData record = data.get(data.size() - 1);

        // A record is rejected when no curve was chosen, or when its ECG could not be loaded for a
        // curve other than asystole or fibrillation; it is removed again and a warning is shown.
        if (curveName == null) {
            data.remove(record);
            Alerts.warningAlert("Nelze přidat křivku",
                    "Vyberte prosím některou křivku ze seznamu křivek.", "Nebyla vybrána žádná křivka.");
            return;
        } else if (record.getQueryVitalData().getEcg() == null && !this.asystolia && !this.fibrilation) {
            data.remove(record);
            Alerts.warningAlert("Nelze načíst křivku",
                    "Vyberte prosím jinou křivku ze seznamu křivek.", "Nebylo možné nalézt danou křivku na vašem PC.");
            return;
        }
        // The flags are only needed while prepareData builds the record, so they are cleared once
        // it is accepted.
        this.asystolia = false;
        this.fibrilation = false;
        record.setNameOfCurve(curveName);
        // The table is refilled from data rather than appended to, which keeps both lists in the
        // same order.
        queryTable.getItems().clear();
        queryTable.getItems().addAll(this.data);
        // Switches to the third tab and resets the time for the next entry.
        this.userPanels.getSelectionModel().select(2);
        this.setTime(0);
        curveName = null;

    }

    /**
     * Delete saved task from query
     */
    @FXML
    public void deleteFromQuery() {
        // -1 means no row is selected, so nothing is removed.
        int indexSelect = queryTable.getSelectionModel().getSelectedIndex();
        if (indexSelect == -1)
            return;
        // Rows without vital data are STOP records, and removing one leaves the form as it is.
        // Removing a data row clears the form and leaves edit mode, even when a different row was
        // the one loaded.
        VitalData queryData = data.get(indexSelect).getQueryVitalData();
        if (queryData == null) {
            data.remove(indexSelect);
            queryTable.getItems().clear();
            queryTable.getItems().addAll(data);
            // A row loaded in the editor below the deleted one moves up by one.
            if (indexSelect < selectQueryIndex)
                selectQueryIndex--;
        } else {
            data.remove(indexSelect);
            queryTable.getItems().clear();
            queryTable.getItems().addAll(data);
            this.setZeroValues();
            this.showUpdateItem(false);
            // The editor is cleared, so no row is loaded in it any more.
            this.selectQueryIndex = -1;
        }
    }

    /**
     * Load data from a task into the sliders.
     */
    @FXML
    private void loadValuesFromQuery() {
        // Runs on every table click; the clicked index becomes the row being edited.
        this.selectQueryIndex = queryTable.getSelectionModel().getSelectedIndex();

        if (selectQueryIndex == -1)
            return;
        VitalData queryData = data.get(selectQueryIndex).getQueryVitalData();
        // Null data marks a STOP record, which has nothing to load, so the form is cleared
        // instead.
        if (queryData != null) {
            // Selects the graph entry whose text equals the stored curve name; if nothing matches,
            // the current selection stays.
            for (int i = 0; i < graphList.getItems().size(); i++) {
                if (graphList.getItems().get(i).equals(data.get(selectQueryIndex).getNameOfCurve())) {
                    graphList.getSelectionModel().select(i);
                    break;
                }
            }

            diaPressureSlider.setValue(queryData.getDiaPressure());
            heartRateSlider.setValue(queryData.getHeartRate());
            spo2Slider.setValue(queryData.getSpO2());
            co2Slider.setValue(queryData.getCO2());
            respirationRateSlider.setValue(queryData.getRespirationRate());
            // Temperature is stored as text such as "36.9", or "-1" when unchecked; the slider
            // keeps its value within 15..45, so -1 shows as 15.
            temperatureSlider.setValue(Double.parseDouble(queryData.getTemperature()));

            ppSlider.setValue(queryData.getPP());
            sysPressureSlider.setValue(queryData.getSysPressure());
            this.setTime(queryData.getTime());

            // Only the outcome checkboxes and impedance are restored; the electrode and vital
            // checkboxes keep their current state.
            this.successOfAnalysesChB.setSelected(queryData.getSuccessOfAnalyse());
            this.successOfDefibrilationChB.setSelected(queryData.getSuccessOfDefibrilation());
            this.impendaceCB.getSelectionModel().select(queryData.getImpedance());

            this.showUpdateItem(true);

        } else {
            this.showUpdateItem(false);
            this.setZeroValues();
        }

    }

    private void saveChangesQuery() {
        // Overwrites the row currently selected in the table, rebuilding its data from the current
        // form.
        int selectItem = queryTable.getSelectionModel().getSelectedIndex();

        if (selectItem != -1) {
            data.get(selectItem).setQueryVitalData(this.prepareData());
            // curveName was just set by prepareData through getGraphData, so this line must stay
            // after the one above.
            data.get(selectItem).setNameOfCurve(curveName);
            data.get(selectItem).setTime(this.getTime());

            // refresh is needed because the row objects changed in place rather than being
            // replaced.
            queryTable.refresh();
            queryTable.getSelectionModel().clearSelection();

            this.setZeroValues();
            this.showUpdateItem(false);

            this.selectQueryIndex = -1;
            this.curveName = null;
            // `prepareData` set the curve flags; like an added record, the next entry starts
            // from the graph selection again.
            this.asystolia = false;
            this.fibrilation = false;
            userPanels.getSelectionModel().select(2);
        }
    }

    /**
     * Add value stop to query
     */
    @FXML
    public void stopSendingData() {
        // Time 0 and send false mark a STOP record. When it reaches the head, sendDataPrepare
        // removes it and clears send, which halts the countdown.
        this.data.add(new QuerySendData(0, false, null));
        this.data.get(data.size() - 1).setNameOfCurve("STOP");

        queryTable.getItems().clear();
        queryTable.getItems().addAll(this.data);
        this.setZeroValues();
    }


    /**
     * One tick per second drives the whole queue; the timeline is not kept in a field, so nothing
     * here stops it.
     */
    private void timerRun() {
        //Use Timeline to repeatedly execute an operation at fixed interval.
        Timeline sendTimer = new Timeline(
                new KeyFrame(
                        Duration.seconds(1),
                        //when time elapsed, it call this method
                        event -> this.sendDataPrepare()
                )
        );
        sendTimer.setCycleCount(Animation.INDEFINITE);
        sendTimer.play();
    }

    /**
     * Reconnect System to PC
     */
    @FXML
    public void reconnect() {
        // Setting send restarts the countdown. With an empty queue, a record is queued so that the
        // next tick has something to send and can report the connection status.
        this.send = true;
        if (this.data.isEmpty()) {
            curveName = "Sinus rhythm";

            int tab = this.userPanels.getSelectionModel().getSelectedIndex();
            addToQueryToSendInFuture();
            // addToQueryToSendInFuture switches to the third tab, so the tab the user was on is
            // restored here.
            this.userPanels.getSelectionModel().select(tab);
        }
    }

    private void sendDataPrepare() {
        // A head record with send false is a STOP record; it is dropped without sending and the
        // countdown halts.
        if (!data.isEmpty() && !this.data.get(0).getSend()) {
            send = false;
            this.queryTable.getItems().remove(0);
            this.data.remove(0);
            // The rows move up by one, and so does the row loaded in the editor.
            selectQueryIndex--;
            return;
        }
        if (!data.isEmpty() && this.send) {
            // Counts the head down by one per tick, so a record with time 3 is sent on the third
            // tick, when it reaches 0. Later records wait their turn, so each record's time counts
            // from when it reaches the head.
            this.data.get(0).setTime(this.data.get(0).getTime() - 1);
            queryTable.refresh();
            if (data.get(0).getTime() < 1)
                sendData();
            return;
        }
        // Reached when the queue is empty or sending is off; an empty queue therefore resets send.
        this.send = false;
    }

    private void sendData() {
        // A failed send shuts the server down, marks the device disconnected and starts the server
        // again. The record is removed either way, so it is not retried.
        Server server = Main.getServer();
        if (server.sendData(this.data.get(0).getQueryVitalData()) == false) {
            server.exitServer();
            this.setStatusOfConnection(false);
            Main.startServerAgain();
        } else {
            this.setStatusOfConnection(true);
        }
        // If the record being sent was loaded in the form, the form leaves edit mode because its
        // row is about to be removed.
        if (selectQueryIndex == 0) {
            this.showUpdateItem(false);
            this.setZeroValues();
        }

        selectQueryIndex--;

        if (!this.data.isEmpty()) {
            this.data.remove(0);
            this.queryTable.getItems().remove(0);
        }

    }

    /**
     * Prepare data to send
     *
     * @return new vital data
     */
    public VitalData prepareData() {
        // getGraphData runs first because it sets the fibrilation and asystolia flags that
        // getSliderValue reads. Each vital is -1 when its checkbox is off, and temperature is the
        // string "-1". Example: fibrillation with heart rate checked gives hr 120 and moves the
        // slider, and asystole gives 0 for every checked int vital.
        java.util.List<float[][]> resurectionECGCurve = null;
        java.util.List<float[][]> ecg = this.getGraphData();
        int hr = this.retriveDataByCheckBox(hearthRateChB, this.getSliderValue(heartRateSlider, 120, 0));
        int pp = this.retriveDataByCheckBox(PPChB, this.getSliderValue(ppSlider, 0, 0));
        int sp = this.retriveDataByCheckBox(systolicPressureChB, this.getSliderValue(sysPressureSlider, -1 ,0));
        int dp = this.retriveDataByCheckBox(diastolicPressureChB, this.getSliderValue(diaPressureSlider, -1, 0));
        String tp = this.retriveTemperatureData(temperatureChB, this.getTemperatureSliderValue());
        int rr = this.retriveDataByCheckBox(respiratoryRateChB, this.getSliderValue(respirationRateSlider, -1, 0));
        int spo = this.retriveDataByCheckBox(SPO2ChB, this.getSliderValue(spo2Slider,0,0));
        int co2 = this.retriveDataByCheckBox(ETCO2ChB, this.getSliderValue(co2Slider,-1, 0));
        boolean successOfAnalyse = this.getSuccessOfAnalyses();
        boolean successOfDefibrilation = this.getSuccessOfDefibrilation();
        int impedance = this.getImpendace();
        boolean connectECG = this.connectECGElectrodsChB.isSelected();
        boolean connectTerapy = this.connectElectrodsForTerapyChB.isSelected();

        // The resurrection curve is loaded only on successful defibrillation. If it is ventricular
        // fibrillation, retrieveECGData sets the fibrilation flag here, after the vitals were
        // read, so only the flag passed to VitalData changes.
        if (successOfDefibrilation) {
             resurectionECGCurve = this.retrieveECGData(curveOfResurection.getSelectionModel().getSelectedItem().toString());
        }

        return new VitalData(hr, spo, pp, sp, dp, rr, tp, co2, ecg, this.getTime(), successOfAnalyse,
                successOfDefibrilation, impedance, this.asystolia, connectECG, connectTerapy,
                resurectionECGCurve, this.fibrilation, this.electrodesWasChange);
    }

    /**
     * Truncates the value, so 72.9 becomes 72, or returns -1 when the vital is unchecked.
     */
    private int retriveDataByCheckBox(CheckBox box, double sliderValue) {
        if (box.isSelected()) {
            return (int)sliderValue;
        } else {
            return -1;
        }
    }

    private String retriveTemperatureData(CheckBox box, String sliderValue){
        if(box.isSelected()){
            return sliderValue;
        }else{
            return "-1";
        }
    }

    private void setStatusOfConnection(boolean connected) {
        // Send is enabled only while connected, and the reconnect button shows only while
        // disconnected.
        if (connected) {
            statusOfConnectionCircle.setFill(Color.GREEN);
            statusOfConnectionLabel.setText("Zařízení monitoru připojeno");
            statusOfConnectionLabel.setTextFill(Color.GREEN);
            this.reconnectButton.setVisible(false);
            this.sendButton.setDisable(false);
        } else {
            statusOfConnectionCircle.setFill(Color.RED);
            statusOfConnectionLabel.setText("Zařízeni monitoru nepřipojeno");
            statusOfConnectionLabel.setTextFill(Color.RED);
            this.reconnectButton.setVisible(true);
            this.sendButton.setDisable(true);
        }
    }

    private void cancelUpdateAction() {
        // Leaves edit mode without saving; the row in data stays unchanged.
        queryTable.getSelectionModel().clearSelection();
        this.setZeroValues();
        this.showUpdateItem(false);
        this.selectQueryIndex = -1;

    }


    private void settingUpTable() {
        queryTable.setColumnResizePolicy(
                TableView.CONSTRAINED_RESIZE_POLICY);
        // The columns split the table's width 80/20 and follow it as it resizes.
        nameOfCurveColumn.prefWidthProperty().bind(queryTable.widthProperty().multiply(0.8));
        timeOfCurveColumn.prefWidthProperty().bind(queryTable.widthProperty().multiply(0.2));

        queryTable.setOnMouseClicked(event -> loadValuesFromQuery());

        // PropertyValueFactory reads the nameOfCurve and time properties of each QuerySendData row
        // by name, so renaming those accessors empties the columns.
        nameOfCurveColumn.setCellValueFactory(new PropertyValueFactory("nameOfCurve"));
        timeOfCurveColumn.setCellValueFactory(new PropertyValueFactory("time"));

    }

    /**
     * Get progress bar for slider value in StackPane
     */
    private ProgressBar getProgressBar(Slider slider, StackPane stackPane) {
        ProgressBar bar = new ProgressBar(0);
        // Rotated 270 degrees so the bar stands vertically, which is why its width is bound to the
        // stack's height.
        bar.setRotate(270);
        bar.minWidthProperty().bind(stackPane.heightProperty());
        bar.maxWidthProperty().bind(stackPane.heightProperty());
        bar.setPadding(new Insets(0, 35, 0, 35));
        // Temperature starts at 15, so it is normalised by its range: 30 gives (30-15)/30 = 0.5.
        // Other sliders use value/max, so 150/300 = 0.5. min and max are read once here, so
        // changing a range later would not update the bar.
        if (slider.equals(temperatureSlider)) {
            bar.progressProperty().bind(slider.valueProperty().subtract(slider.getMin()).divide(slider.getMax()-slider.getMin()));
        } else {
            bar.progressProperty().bind(slider.valueProperty().divide(slider.getMax()));
        }
        return bar;
    }

    /**
     * Get vertical slider with values + - (slider)
     */
    private Slider getSlider(double min, double max, double value, StackPane stackPane) {
        Slider slider = new Slider(min, max, value);
        // Rotated like the progress bar, with 15 px of side padding against the bar's 35.
        slider.setRotate(270);
        slider.minWidthProperty().bind(stackPane.heightProperty());
        slider.maxWidthProperty().bind(stackPane.heightProperty());
        slider.setPadding(new Insets(0, 15, 0, 15));
        return slider;
    }

    /**
     * Set sliders and progressbar to to StackPane
     */
    private void setStack(Slider slider, StackPane stackPane) {
        // The bar is added first so the slider is drawn on top of it.
        stackPane.getChildren().addAll(getProgressBar(slider, stackPane));
        stackPane.getChildren().addAll(slider);
        stackPane.maxWidthProperty().bind(columnWidthGridPane.widthProperty());
        stackPane.minWidthProperty().bind(columnWidthGridPane.widthProperty());
    }


    /**
     * Set all sliders and progressbars
     */
    private void setSlidersLayout() {
        // Each field is assigned before setStack runs, because getProgressBar compares the slider
        // to temperatureSlider to choose its scaling. The ranges are 1..300 for heart rate, PP and
        // both pressures, 1..45 for respiration, 1..100 for SpO2, 1..60 for CO2 and 15..45 for
        // temperature.
        heartRateSlider = getSlider(1, 300, 1, heartRateStack);
        setStack(heartRateSlider, heartRateStack);

        ppSlider = getSlider(1, 300, 1, ppStack);
        setStack(ppSlider, ppStack);

        sysPressureSlider = getSlider(1, 300, 1, sysPressureStack);
        setStack(sysPressureSlider, sysPressureStack);

        diaPressureSlider = getSlider(1, 300, 1, diaPressureStack);
        setStack(diaPressureSlider, diaPressureStack);

        respirationRateSlider = getSlider(1, 45, 1, respirationRateStack);
        setStack(respirationRateSlider, respirationRateStack);

        spo2Slider = getSlider(1, 100, 1, spo2Stack);
        setStack(spo2Slider, spo2Stack);

        co2Slider = getSlider(1, 60, 1, co2Stack);
        setStack(co2Slider, co2Stack);

        temperatureSlider = getSlider(15, 45, 15, temperatureStack);
        setStack(temperatureSlider, temperatureStack);
    }

    /**
     * Set all bindings
     */
    private void settingUpBinding(){
        // Must run after setSlidersLayout, which creates these sliders.
        setBindingOfSliders(heartRateSlider, heartRateLabel);
        setBindingOfSliders(ppSlider, ppLabel);
        setBindingOfSliders(co2Slider, co2Label);
        setBindingOfSliders(sysPressureSlider, sysPressureLabel);
        setBindingOfSliders(diaPressureSlider, diaPressureLabel);
        setBindingOfSliders(temperatureSlider, temperatureLabel);
        setBindingOfSliders(spo2Slider, spo2Label);
        setBindingOfSliders(respirationRateSlider, respirationRateLabel);
    }

    private void setToggleButtons() {
        ToggleGroup toggleGroup = new ToggleGroup();
        minutes.setToggleGroup(toggleGroup);
        seconds.setToggleGroup(toggleGroup);

        // The two toggle buttons overlap, and the chosen one is brought to the front.
        this.seconds.toFront();
        toggleGroup.selectedToggleProperty().addListener((observable, oldValue, newValue) -> {
            // Clearing the selection is undone by reselecting the old toggle, which fires this
            // listener again, so getSelectedToggle is not null below.
            if (newValue == null) {
                oldValue.setSelected(true);
            }
            ToggleButton chosenButton = (ToggleButton) toggleGroup.getSelectedToggle();
            chosenButton.toFront();
            if (chosenButton.equals(minutes)) {
                this.minuteKoeficient = 60;
            } else {
                this.minuteKoeficient = 1;
            }
        });

    }

    /**
     * Set on action to all defibrilator checkbox, which save if electrode is changed and sended if is required.
     */
    private void setDefibrilatorRetrieverData(){
        connectECGElectrodsChB.setOnAction(event -> {
            // Therapy electrodes are available only while ECG electrodes are connected;
            // disconnecting ECG also unchecks therapy.
            if(this.connectECGElectrodsChB.isSelected()){
                connectElectrodsForTerapyChB.setDisable(false);
            } else {
                connectElectrodsForTerapyChB.setDisable(true);
                connectElectrodsForTerapyChB.setSelected(false);
            }
            // The flag is set before the immediate send so that record carries it. If immediate
            // sending is off, it stays true and goes into every later record until an immediate
            // send clears it.
            this.electrodesWasChange = true;
            sendDefibrilatorDataNow();
        });

        connectElectrodsForTerapyChB.setOnAction(event -> {
            this.electrodesWasChange = true;
            sendDefibrilatorDataNow();
        });

        impendaceCB.setOnAction(event -> sendDefibrilatorDataNow());

        successOfAnalysesChB.setOnAction(event -> sendDefibrilatorDataNow());

        successOfDefibrilationChB.setOnAction(event -> {
            sendDefibrilatorDataNow();
            // The resurrection curve box is enabled only while defibrillation success is checked;
            // prepareData reads the checkbox, not the enabled state of this box.
            if(!successOfDefibrilationChB.isSelected()){
                this.curveOfResurection.setDisable(true);
            } else {
                this.curveOfResurection.setDisable(false);
            }
        });

        curveOfResurection.setOnAction(event -> sendDefibrilatorDataNow());
    }

    /**
     * Send defibrilator data now, when chech boxx is checked
     */
    private void sendDefibrilatorDataNow(){
        // The record is appended with the time currently in the field, so it goes out only after
        // it reaches the head and counts down. It is sent on the next tick only if the queue was
        // empty and the time was at most 1.
        if(defibrilatorSendImmediately.isSelected()){
            this.send = true;
            addToQueryToSendInFuture();
            // Selects the second tab, overriding the switch to the third tab made by
            // addToQueryToSendInFuture.
            this.userPanels.getSelectionModel().select(1);
            this.electrodesWasChange = false;
        }
    }
}
