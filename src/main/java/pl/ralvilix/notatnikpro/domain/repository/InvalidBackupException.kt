package pl.ralvilix.notatnikpro.domain.repository

/** Wyjątek rzucany, gdy plik na wejściu nie jest poprawnym backupem aplikacji. */
class InvalidBackupException(message: String, cause: Throwable? = null) :
    Exception(message, cause)
