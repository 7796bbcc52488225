package medicine.repository

/** The prescription repository is MedicineRepository2 (prescriptions, their times and dosages). */
typealias PrescriptionRepository = MedicineRepository2
