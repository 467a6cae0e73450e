package markers

/** Marks a Hilt component type (the contracts in app.sessionui). */
interface ComponentMarker
