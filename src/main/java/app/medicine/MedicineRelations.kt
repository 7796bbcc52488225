package app.medicine

/** Names the medicine DAO implementations and mappers use for the Room relation classes. */
typealias MedicineRecordWithDosages = MedicineRecordWithMedicineDosage
typealias PrescriptionTimeWithDosages = PrescriptionTimeWithMedicineDosages
typealias PrescriptionWithTimes = PrescriptionWithPrescriptionTimes
