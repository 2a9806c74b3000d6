package hilt;

import app.main.ActionCallback;

/**
 * Creates the application's component on first use and hands out that one instance. The
 * application has no injected members, so injecting it (the component's action) does nothing.
 */
public final class ComponentManager {
    private final ComponentFactory factory;
    private final Object lock = new Object();
    private volatile Object component;

    public ComponentManager(ComponentFactory factory) {
        this.factory = factory;
    }

    public Object generatedComponent() {
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = new ApplicationComponent(factory);
                }
            }
        }
        return component;
    }

    /**
     * The component built from the factory; its action injects the application.
     */
    static final class ApplicationComponent implements ActionCallback {
        final ComponentFactory factory;

        ApplicationComponent(ComponentFactory factory) {
            this.factory = factory;
        }

        @Override
        public void onAction() {
            // The application declares no injected fields: nothing to set.
        }
    }
}
