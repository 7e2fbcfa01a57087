/*
 * Lets JUnit tests, which run on their own thread, execute code on the JavaFX application thread
 * and wait for its result. call queues a Callable with Platform.runLater and blocks on a future;
 * run and waitFor are built on call, and dialog and pressOk use them to find and close a shown
 * DialogPane. start must come first, and each test class may call it again. Calling call from the
 * FX thread itself would block that thread while its own queued task waits behind it, ending in
 * the 20 s timeout.
 */
package RalroTix;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.stage.Window;

/**
 * Runs test code on the JavaFX application thread and waits for what the timelines do.
 */
public class FxRunner {

    /**
     * Platform.startup throws IllegalStateException when the toolkit already runs, so catching it
     * lets every test class call start.
     */
    public static void start() {
        try {
            Platform.startup(() -> {
            });
        } catch (IllegalStateException alreadyStarted) {
        }
        // Without this, JavaFX would exit when the last window closes, for example when a test
        // closes its stage, and later tests could not use the toolkit.
        Platform.setImplicitExit(false);
    }

    public static <T> T call(Callable<T> callable) {
        CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                // Catching Throwable means a failed assertion inside the callable also reaches the
                // test thread; get wraps it in ExecutionException and it is rethrown as
                // AssertionError, as are a 20 s timeout and an interruption.
                result.complete(callable.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        try {
            return result.get(20, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void run(Runnable runnable) {
        call(() -> {
            runnable.run();
            return null;
        });
    }

    /**
     * Polls the condition on the FX thread until it holds, failing after the given seconds.
     */
    public static void waitFor(double seconds, BooleanSupplier condition) {
        // For seconds = 2.5 the deadline is 2500 ms ahead; the condition is always checked at
        // least once, even for 0 s, and each check is a full round trip to the FX thread, so a
        // slow check stretches the wait.
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!call(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + seconds + " s");
            }
            sleep(100);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The dialog that a call started with Platform.runLater is showing.
     */
    public static DialogPane dialog() {
        // A one-element array because the lambda can only capture effectively final locals; the
        // first showing window in Window.getWindows order whose root is a DialogPane wins.
        DialogPane[] found = new DialogPane[1];
        waitFor(10, () -> {
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && window.getScene().getRoot() instanceof DialogPane) {
                    found[0] = (DialogPane) window.getScene().getRoot();
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Presses the dialog's OK button, which closes it.
     */
    public static void pressOk(DialogPane pane) {
        run(() -> {
            // Every button type marked OK_DONE is fired through its looked-up Button; a pane
            // without such a type is left open.
            for (ButtonType type : pane.getButtonTypes()) {
                if (type.getButtonData() == ButtonBar.ButtonData.OK_DONE) {
                    ((Button) pane.lookupButton(type)).fire();
                }
            }
        });
    }
}
