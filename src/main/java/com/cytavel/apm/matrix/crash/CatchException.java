package com.cytavel.apm.matrix.crash;

/**
 * A business exception the app caught and reports: its key, its module and what happened.
 */
public class CatchException {
    private final String ekey;
    private final String emodule;
    private final String exceptionContent;

    /**
     * All fields are final and stored as given, nulls included.
     */
    public CatchException(String ekey, String emodule, String exceptionContent) {
        this.ekey = ekey;
        this.emodule = emodule;
        this.exceptionContent = exceptionContent;
    }

    public String getEkey() {
        return ekey;
    }

    public String getEmodule() {
        return emodule;
    }

    public String getExceptionContent() {
        return exceptionContent;
    }
}
