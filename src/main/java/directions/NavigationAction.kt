package directions

/** A navigation step (action id and arguments): the Navigation library's NavDirections. */
typealias NavigationAction = androidx.navigation.NavDirections
