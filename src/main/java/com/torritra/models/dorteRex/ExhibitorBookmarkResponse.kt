/*
 * An exhibitor bookmark answer that has no fields to read.
 */
package com.torritra.models.dorteRex

class ExhibitorBookmarkResponse
