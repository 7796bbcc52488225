package app.dalvirel

/**
 * The callbacks of the gestational diabetes add/edit screen, kept together so the fragment hands
 * one object to [AddEditGDScreen].
 */
class AddEditGDInteraction(
    val onBackClick: () -> Unit,
    val onSaveClick: () -> Unit,
    val onDeleteClick: () -> Unit,
)
